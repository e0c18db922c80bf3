/*
 * Backs the saved-account dropdown. getView builds each row in code through ViewHolder, reuses
 * recycled rows, and tags the account and delete views with the row position. Two shared click
 * listeners turn a tap into onSelected or onRemoved on the OnItemClickListener. On delete, the
 * adapter removes the row itself unless the listener has already shrunk the list, then refreshes
 * so the tagged positions match the list again.
 */
package com.talvirio.overseas.center.sdk.dialog.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the saved-account popup: the account (tap selects it) and a delete mark (removes it).
 * The list is the caller's; after onRemoved the row is gone from it and the rows are redrawn.
 */
public class LoginListAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onSelected(int position);

        void onRemoved(int position);
    }

    /**
     * Held by reference, so changes made from outside show after the next notifyDataSetChanged; a
     * null list counts as empty.
     */
    private List<String> mAccounts;
    private OnItemClickListener mListener;

    public LoginListAdapter(List<String> accounts) {
        mAccounts = accounts;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mAccounts == null ? 0 : mAccounts.size();
    }

    @Override
    public String getItem(int position) {
        // Throws for a position out of range or a null list; getCount keeps the normal adapter
        // calls within range.
        return mAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever a row is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(parent.getContext());
            convertView = holder.row;
            convertView.setTag(holder);
        } else {
            // A recycled row carries its holder in the tag set above, so its views are neither
            // looked up again nor rebuilt.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.account.setText(getItem(position));
        // the position is read at click time, so redrawn rows always report their own
        holder.account.setTag(position);
        holder.delete.setTag(position);
        return convertView;
    }

    /**
     * One listener object serves every row; field initialisers run when the adapter is
     * constructed, so it exists before any ViewHolder attaches it.
     */
    private final View.OnClickListener mSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onSelected((Integer) v.getTag());
            }
        }
    };

    private final View.OnClickListener mRemoveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            // Counts the rows before the callback to tell whether the listener removed the row
            // itself. With three accounts and row 1 deleted: if the listener removes it, getCount
            // becomes 2 and nothing more happens; if not, index 1 is removed here.
            int count = getCount();
            if (mListener != null) {
                mListener.onRemoved(position);
            }
            // the listener may have removed the row from a newer list than ours
            if (getCount() == count && position < count) {
                mAccounts.remove(position);
            }
            // The redraw rebinds every visible row, so the tags get their new positions.
            notifyDataSetChanged();
        }
    };

    private class ViewHolder {
        private final LinearLayout row;
        private final TextView account;
        private final TextView delete;

        ViewHolder(Context context) {
            // 12 dp of padding in pixels, for example 36 px at a density of 3.0.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);

            account = new TextView(context);
            account.setSingleLine(true);
            account.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            account.setPadding(pad, pad, pad, pad);
            account.setOnClickListener(mSelectListener);
            // Width 0 with weight 1 lets the account text take all the width the delete mark
            // leaves free.
            row.addView(account, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            delete = new TextView(context);
            delete.setText("\u2715");
            // Gives screen readers a name for the delete mark, which shows only a symbol.
            delete.setContentDescription("delete");
            delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            delete.setPadding(pad, pad, pad, pad);
            delete.setOnClickListener(mRemoveListener);
            row.addView(delete, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
