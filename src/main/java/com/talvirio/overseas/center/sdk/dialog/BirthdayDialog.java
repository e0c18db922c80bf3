/*
 * Collects a birthday through a date picker shown in a nested AlertDialog, writes it into a
 * read-only field as year-month-day, and on confirm asks BirthdayPresenter to save it before
 * closing. The year, month and day fields start at today, track the picker through onDateChanged,
 * and are formatted into the field by the OK button. startAvoidAddition passes a payment amount
 * and an extension to the presenter's limit query.
 */
package com.talvirio.overseas.center.sdk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.talvirio.overseas.center.sdk.dialog.presenter.BirthdayPresenter;
import com.talvirio.overseas.center.sdk.listener.IBirthdayListener;
import com.talvirio.overseas.center.sdk.listener.ICheckPaymenListener;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

import java.util.Calendar;

/**
 * 游戏防沉迷界面
 */
public class BirthdayDialog extends BaseDialog implements DatePicker.OnDateChangedListener, IBirthdayListener.View{

    private EditText mEditBirthdayDate;
    /**
     * Reused buffer for the formatted date, cleared before each rebuild so repeated confirms do
     * not append.
     */
    private StringBuffer date;
    /**
     * Picker state: month here is 1-based, while Calendar and DatePicker use 0-based months.
     */
    private int year;
    private int month;
    private int day;
    /** 处理类 */
    private BirthdayPresenter mPresenter = new BirthdayPresenter(this);

    public BirthdayDialog(Context context) {
        super(context, "xianyugame_dialog_birthday");
        initView();
        initDateTime();
        // Created after initView; this works because the buffer is read only inside the OK click
        // handler.
        date = new StringBuffer();
    }

    private void initDateTime() {
        Calendar calendar = Calendar.getInstance();
        this.year = calendar.get(Calendar.YEAR);
        // 获取的月份是比实际的月份少1
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void initView() {
        // 提交按钮
        Button btConfirm = (Button) getView("xianyugame_id_button_confirm");
        mEditBirthdayDate = (EditText) getView("xianyugame_birthday_date_et");
        // TYPE_NULL keeps the soft keyboard away, so the text comes only from the picker's OK
        // button.
        mEditBirthdayDate.setInputType(InputType.TYPE_NULL);

        // 提交按钮
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 此处注意执行顺序，先做保存在关闭界面
                mPresenter.bindBirthday();
                dismiss();
            }
        });

        // 日期选择的按钮
        mEditBirthdayDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                // 确认按钮
                builder.setPositiveButton(ResourceUtils.getStringId(mContext,"xianyugame_dialog_bt_confirm"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (date.length() > 0){
                            date.delete(0, date.length());
                        }
                        // Values are not zero-padded, so month 3 and day 7 appear as "-3-7".
                        mEditBirthdayDate.setText(date.append(String.valueOf(year)).append("-")
                                .append(String.valueOf(month)).append("-").append(day));
                        dialog.dismiss();
                    }
                });

                // 取消按钮
                builder.setNegativeButton(ResourceUtils.getStringId(mContext,"xianyugame_dialog_bt_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel does not roll back year, month and day, so the next picker opens
                        // on the last date scrolled to.
                        dialog.dismiss();
                    }
                });
                AlertDialog mDialog = builder.create();
                View dialogView = View.inflate(mContext, ResourceUtils.getLayoutId(mContext, "xianyu_layout_date_picker"), null);
                DatePicker datePicker = (DatePicker) dialogView.findViewById(ResourceUtils.getId(mContext, "xianyugame_datePicker"));
                datePicker.setMaxDate(System.currentTimeMillis());// 设置允许选择的日期的最大值
                mDialog.setTitle(ResourceUtils.getStringId(mContext, "xianyugame_dialog_select_birthday"));
                mDialog.setView(dialogView);
                // init runs after show. It sets the picker to the stored date, converting back to
                // a 0-based month, and registers this dialog as the change listener.
                mDialog.show();
                // 监听器
                datePicker.init(year, month - 1, day, BirthdayDialog.this);
            }
        });

    }

    /**
     * 监听器重写
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The parameters shadow the fields, hence the this. prefix on each assignment.
        this.year = year;
        // DatePicker的月份从0开始
        this.month = monthOfYear + 1;
        this.day = dayOfMonth;
    }

    @Override
    public String getBirthday() {
        // Empty string until a date has been confirmed.
        return mEditBirthdayDate.getText().toString();
    }

    @Override
    public void startAvoidAddition(String money, String cpExtension, ICheckPaymenListener listener) {
        mPresenter.queryLimit(money, cpExtension, listener);
    }


    @Override
    public void setPresenter(IBirthdayListener.Presenter presenter) {
        this.mPresenter = (BirthdayPresenter) presenter;
    }

}
