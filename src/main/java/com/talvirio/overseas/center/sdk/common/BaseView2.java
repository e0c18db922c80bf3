package com.talvirio.overseas.center.sdk.common;

/**
 * A view that is handed its presenter; each presenter's constructor calls setPresenter(this).
 */
public interface BaseView2<P> extends BaseView {
    void setPresenter(P presenter);
}
