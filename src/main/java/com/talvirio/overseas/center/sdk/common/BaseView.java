package com.talvirio.overseas.center.sdk.common;

/**
 * Marker for MVP views; the bound of BasePresenter.
 */
public interface BaseView {
}
