/*
 * Wraps the Play Billing client in one shared instance that looks up a product, opens the purchase
 * screen, consumes finished in-app purchases and then hands each consumed purchase to a server
 * verification task. A purchase moves from purchaseInApp or purchaseSubs to inquireCommodity
 * (product lookup), then purchase (billing flow), then purListener.onPurchasesUpdated, then
 * consumeAsync and finally PayFKTask.payVerify. Each client call is wrapped in a Runnable and
 * passed to executeServiceRequest, which connects first when the service is not ready. The order
 * ID, the purchase type, the progress dialog and the latest purchase list are kept in fields
 * between these asynchronous callbacks, so each new purchase call replaces the values of the one
 * before. init must run before the other methods, and once connected it also consumes any
 * unacknowledged in-app purchases left from earlier.
 */
package com.talvirio.overseas.center.sdk.plugin.google;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.listener.PayListener;
import com.talvirio.overseas.center.sdk.task.merge.PayFKTask;

import java.util.ArrayList;
import java.util.List;

public class GooglePlay {
    /**
     * Activity used to open the purchase screen and passed to the verification task; set by
     * init(Activity) or setActivity, and left unchanged by init(Application).
     */
    private Activity activity;

    /**
     * Set to true by a successful setup callback and to false by a failed setup or a disconnect;
     * executeServiceRequest runs requests at once when this flag or the client's isReady is true.
     */
    private boolean mIsServiceConnected = false;

    public static final String TYPE_INAPP = "inapp";
    public static final String TYPE_SUBS = "subs";

    /**
     * Order ID from the latest purchase call; purListener passes it to consumeAsync, which sends
     * it to the verification task once consumption succeeds.
     */
    private static String developerPayload;
    /**
     * Empty until a purchase call sets it to "inapp" or "subs"; onPurchasesUpdated consumes
     * returned purchases only while it equals TYPE_INAPP.
     */
    public static String type = "";

    /**
     * Null before init and after endConnection; every method except isReady,
     * areSubscriptionsSupported and endConnection logs and returns when it is null.
     */
    private BillingClient mBillingClient;
    private GooglePlay() {

    }

    /**
     * Returns the single instance held by GooglePlayInstance, which the JVM creates once, on first
     * access to that holder class.
     */
    public static GooglePlay getInstance() {
        return GooglePlayInstance.INSTANCE;
    }


    /**
     * Builds a client on the application context with purListener receiving purchase results. A
     * newly built client is not ready, so a connection starts, and on a successful setup
     * queryPurchases(INAPP) consumes leftover unacknowledged purchases.
     */
    public void init(Application application) {
        mBillingClient = BillingClient.newBuilder(application)
                .setListener(purListener)
                .enablePendingPurchases()
                .build();
        if (!mBillingClient.isReady()) {
            startConnection(new Runnable() {
                @Override
                public void run() {
                    queryPurchases(BillingClient.SkuType.INAPP);
                }
            });
        }
    }

    /**
     * Same as the Application overload, but also stores the activity that purchase and the
     * verification task need.
     */
    public void init(Activity activity) {
        this.activity = activity;
        mBillingClient = BillingClient.newBuilder(activity)
                .setListener(purListener)
                .enablePendingPurchases()
                .build();
        if (!mBillingClient.isReady()) {
            startConnection(new Runnable() {
                @Override
                public void run() {
                    queryPurchases(BillingClient.SkuType.INAPP);
                }
            });
        }
    }


    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The runnable runs only when setup returns OK. On a failed setup or a later disconnect the
     * flag is cleared, any open dialog is closed and the runnable is dropped, so the waiting
     * request is not run.
     */
    private void startConnection(final Runnable runnable) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Logger.i("Google服务连接-----ResponseCode------" + billingResult.getResponseCode() + ";---DebugMessage-----" + billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Logger.i("---------Google Play 服务连接成功-----------");
                    mIsServiceConnected = true;
                    if (runnable != null) {
                        runnable.run();
                    }
                } else {
                    mIsServiceConnected = false;

                    //连接失败，关闭对话框
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Logger.e("---------Google Play 服务连接失败-----------");
                mIsServiceConnected = false;

                //连接断开，关闭对话框
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * Progress dialog given to purchaseInApp; it is closed when connecting fails, when the product
     * lookup fails or finds no client, or just before the purchase screen opens.
     */
    private Dialog dialog;

    /**
     * 发起内购
     *
     * @param sku
     * @param orderid 透传参数
     */
    public void purchaseInApp(String sku,
                              String orderid, Dialog dialog) {
        // Kept in a static field before the lookup, because purListener receives the result later
        // and needs this order ID to consume and verify.
        developerPayload = orderid;
        this.dialog = dialog;
        type = BillingClient.SkuType.INAPP;
        Logger.e("---------发起内购支付---inapp---------");
        inquireCommodity(BillingClient.SkuType.INAPP, sku, orderid);
    }

    /**
     * 发起订阅
     *
     * @param sku
     * @param orderid 透传参数
     */
    public void purchaseSubs(String sku,
                             String orderid, PayListener listener) {
        developerPayload = orderid;
        // With the type set to SUBS, purListener does not consume the returned purchase, so no
        // verification is sent from there.
        type = BillingClient.SkuType.SUBS;
        Logger.e("---------发起订阅支付----subs--------");
        inquireCommodity(BillingClient.SkuType.SUBS, sku, orderid);
    }


    /**
     * 发起购买商品
     *
     * @param skuDetails  商品详细信息
     * @param developerId 透传参数
     */
    private void purchase(final SkuDetails skuDetails, final String developerId) {
        // Without a client nothing starts and no listener is told.
        if (mBillingClient == null) {
            Logger.e("--purchase()-----没有初始化-------mBillingClient == null");

        } else {
            Runnable purchaseFlowRequest = new Runnable() {
                @Override
                public void run() {

                    // Reached only after the product lookup succeeded, so the dialog closes just
                    // as the purchase screen is about to open.
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    BillingFlowParams billingFlowParams

                            = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails)
                            .setDeveloperId(developerId)
                            .build();

                    // This result reports only whether the screen could be launched; the purchase
                    // outcome arrives later in purListener.
                    BillingResult billingResult =
                            mBillingClient.launchBillingFlow(activity, billingFlowParams);
                    Logger.e("Google--purchase()-----responseCode---" + billingResult.getResponseCode() +
                            ";--purchase()-----getDebugMessage---" + billingResult.getDebugMessage());
                }
            };
            executeServiceRequest(purchaseFlowRequest);
        }
    }

    /**
     * 检查已经购买的商品
     */
    public void CheckBoughtPurchased() {
        if (mBillingClient == null) {
            Logger.e("-CheckBoughtPurchased()--------没有初始化------------mBillingClient == null");

        } else {
            // Reads the in-app purchase history and only logs each record; no field changes and no
            // purchase is consumed or verified.
            Runnable queryToExecute = new Runnable() {
                @Override
                public void run() {

                    mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP,
                            new PurchaseHistoryResponseListener() {
                                @Override
                                public void onPurchaseHistoryResponse(
                                        BillingResult billingResult,
                                        List<PurchaseHistoryRecord> purchasesList) {
                                    Logger.e("Google--CheckBoughtPurchased--responseCode: "
                                            + billingResult.getResponseCode() +
                                            "--CheckBoughtPurchased--getDebugMessage: "
                                            + billingResult.getDebugMessage());

                                    if (purchasesList == null) {
                                        Logger.e(" purchasesList == null ");
                                    } else {
                                        Logger.e(" purchasesList != null ");
                                        Logger.e(" purchasesList.size() : " + purchasesList.size());
                                    }
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                            && purchasesList != null) {
                                        for (PurchaseHistoryRecord purchase : purchasesList) {
                                            String originalJson = purchase.getOriginalJson();
                                            Logger.e("onPurchaseHistoryResponse---- OriginalJson---=" + originalJson);
                                            String sku = purchase.getSku();
                                            String purchaseToken = purchase.getPurchaseToken();
                                            String payload = purchase.getDeveloperPayload();
                                            Logger.e("----purchaseToken==" + purchaseToken);
                                            Logger.e("----payload==" + payload);
                                        }
                                    }
                                }
                            });
                }
            };
            executeServiceRequest(queryToExecute);
        }
    }


    /**
     * Latest purchase list from onPurchasesUpdated or queryPurchases; the consume callback
     * searches it by token to find the purchase to verify.
     */
    private List<Purchase> mListpurchases;
    /**
     * Receives every purchase result: OK with a list consumes each purchase when the current type
     * is in-app; USER_CANCELED calls onPaysFailure; any other code calls onPaysCancelOrError.
     */
    private PurchasesUpdatedListener purListener = new PurchasesUpdatedListener() {
        // 当更新购买的回调

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {

            Logger.e("Google--onPurchasesUpdated-----DebugMessage=" + billingResult.getDebugMessage() +
                    "; --onPurchasesUpdated-----responseCode=" + billingResult.getResponseCode());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && purchases != null) {

                Logger.e("--------- Google购买商品回调成功-----------");
                // Stored before consuming, so that the consume callback can match its returned
                // token against this list.
                mListpurchases = purchases;
                for (final Purchase purchase : purchases) {
                    String originalJson = purchase.getOriginalJson();
                    Logger.e("onPurchasesUpdated---- OriginalJson-----=" + originalJson);
                    String orderId = purchase.getOrderId();
                    String payload = purchase.getDeveloperPayload();
                    String sku = purchase.getSku();
                    Logger.e("--------- purchase.payload()-----------=" + payload);

                    if (TextUtils.equals(TYPE_INAPP, GooglePlay.type)) {
                        //应用内商品处理
                        //由于应用内商品要设定是否可以购买多次，
                        //所以这里应该是先执行consume，然后通知服务器处理成功。

                        consumei = 0;
                        // The retry counter is reset first so each purchase gets its own retries,
                        // and the static order ID from the last purchase call is used rather than
                        // the purchase's own payload.
                        consumeAsync(purchase.getPurchaseToken(), GooglePlay.developerPayload);
                    }
                }


            } else if (billingResult.getResponseCode()
                    == BillingClient.BillingResponseCode.USER_CANCELED) {
                Logger.e("--------- Google购买商品回调失败-----------");
                // The listener comes from DataCenter and may be null, in which case no one is
                // notified.
                PayListener listener = DataCenter.getInstance().getPayListener();
                if (listener != null) {
                    listener.onPaysFailure();
                }
            } else {
                // Handle any other error codes.
                Logger.e("--------- Google购买商品回调错误-----------");
                PayListener listener = DataCenter.getInstance().getPayListener();
                if (listener != null) {
                    listener.onPaysCancelOrError();
                }
            }
        }
    };

    /**
     * Counts consume retries in consumeAsync; reset to 0 before each new purchase and after a
     * success or the last failed retry.
     */
    private int consumei = 0;

    /**
     * 对指定的购买执行消费（消费完后道具才能再次被购买）
     * Consume the given purchase.
     *
     * @param purchaseToken Token in the purchase that is being consumed.
     */
    public void consumeAsync(final String purchaseToken, final String developerPayload) {
        if (mBillingClient == null) {
            Logger.e("-consumeAsync()-------没有初始化----------mBillingClient == null");

        } else {
            final ConsumeParams consumeParams;
            // A null or empty payload is left out, so the consume request then carries the
            // purchase token alone.
            if (StringUtils.isEmpty(developerPayload)) {
                consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchaseToken)
                                .build();
            } else {
                consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchaseToken)
                                .setDeveloperPayload(developerPayload)
                                .build();
            }

            // On OK, finds the purchase in mListpurchases whose token equals outToken and asks the
            // server to verify it, so verification happens only after a successful consume. On
            // failure it retries: with the counter at 0, 1 and 2 it goes up to 1, 2 and 3 and
            // calls again; a failure at 3 resets it and stops, so at most four attempts are made
            // and PayListener is not told.
            final ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String outToken) {
                    Logger.e("消费已购商品---=outToken=" + outToken);
                    Logger.e("消费已购商品---=responseCode=" + billingResult.getResponseCode());
                    Logger.e("消费已购商品---=getDebugMessage=" + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Logger.e("消费已购商品成功---");
                        consumei = 0;
                        //消费成功应该通知服务器消费成功了，并有唯一标识

                        if (mListpurchases != null) {
                            Logger.e("mListpurchases--- : " + mListpurchases.size());
                            for (Purchase purchase : mListpurchases) {
                                String token = purchase.getPurchaseToken();
                                Logger.e("token--- : " + token);
                                // TextUtils.equals accepts nulls; if no purchase in the list has
                                // this token, no verification request is sent.
                                if (TextUtils.equals(outToken, token)) {
                                    //请求发货
                                    Logger.e("-请求发货-");
                                    new PayFKTask().payVerify(activity, developerPayload, purchase.getOrderId(), purchase.getOriginalJson());
                                }
                            }
                        } else {
                            Logger.e("mListpurchases=null---");
                        }

                    } else {
                        Logger.e("消费已购商品失败---");
                        // 失败时最多重试 3 次
                        if (consumei >= 3) {
                            // Fourth failure in a row: the counter is reset and consuming stops.
                            consumei = 0;

                        } else {
                            consumei++;
                            // Rebuilds the params and goes through executeServiceRequest again, so
                            // a dropped connection is restored before the retry.
                            consumeAsync(purchaseToken, developerPayload);
                        }
                    }
                }
            };

            Runnable runable = new Runnable() {
                @Override
                public void run() {
                    mBillingClient.consumeAsync(consumeParams, listener);
                }
            };
            executeServiceRequest(runable);
        }

    }


    /**
     * 查询商品是否存在Google服务器
     *
     * @param skuType "subs"（订阅） and "inapp"（应用内商品）
     * @param skuid   商品ID
     */
    public void inquireCommodity(String skuType,
                                 String skuid, String orderid) {
        // Without a client the dialog is closed, but PayListener gets no call.
        if (mBillingClient == null) {
            Logger.e("-inquireCommodity()-----没有初始化--------mBillingClient == null");
            //mBillingClient 没有初始化，关闭对话框
            if (dialog != null) {
                dialog.dismiss();
            }
        } else {
            // Final copies so the anonymous Runnable below can capture them.
            final String finalSkuType = skuType;
            final String finalOrderid = orderid;

            Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    // Only one product ID is requested per lookup.
                    List<String> skuList = new ArrayList<>();
                    skuList.add(skuid);
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(finalSkuType);

                    mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            Logger.e("查询商品---=responseCode=" + billingResult.getResponseCode() + ";---DebugMessage=" + billingResult.getDebugMessage());
                            // Each returned product starts a purchase. An OK result with an empty
                            // list matches neither branch, so no purchase starts, the dialog stays
                            // open and no listener is called.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {

                                for (SkuDetails skuDetails : skuDetailsList) {

                                    String originalJson = skuDetails.getOriginalJson();
                                    String sku = skuDetails.getSku();
                                    String price = skuDetails.getPrice();
                                    String subscriptionPeriod = skuDetails.getSubscriptionPeriod();

                                    Logger.e("查询商品---=OriginalJson=" + originalJson);
                                    Logger.e("查询商品---=subscriptionPeriod=" + subscriptionPeriod);
                                    //查询商品存在，发起购买

                                    purchase(skuDetails, finalOrderid);
                                }
                            } else {

                                //查询失败，关闭对话框
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // Reached on any non-OK code or a null list, after the dialog has
                                // been closed.
                                PayListener listener = DataCenter.getInstance().getPayListener();
                                if (listener != null) {
                                    listener.onPaysFailure();
                                }
                            }
                        }
                    });
                }
            };
            executeServiceRequest(runnable);
        }

    }


    /**
     * 查询已购买的商品，并消费未确认的购买
     *
     * @param skuType "subs"（订阅） and "inapp"（应用内商品）
     */
    public void queryPurchases(final @BillingClient.SkuType String skuType) {
        if (mBillingClient == null) {
            Logger.e("-queryPurchases()-----没有初始化-------mBillingClient == null");

        } else {
            final String finalSkuType = skuType;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Returns at once with the purchases the Play Store app holds, so the result
                    // is used inside this same runnable.
                    Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(finalSkuType);
                    if (purchasesResult != null) {
                        int responseCode = purchasesResult.getResponseCode();
                        Logger.i("-queryPurchases()-----responseCode-=" + responseCode);
                        List<Purchase> mPurchaseList = purchasesResult.getPurchasesList();

                        if (mPurchaseList == null) {
                            Logger.e(" mPurchaseList == null ");
                        } else {
                            Logger.i(" mPurchaseList != null ; mPurchaseList.size() : " + mPurchaseList.size());


                        }

                        if (responseCode == BillingClient.BillingResponseCode.OK
                                && mPurchaseList != null) {

                            // Replaces the list the consume callback searches.
                            mListpurchases = mPurchaseList;
                            for (final Purchase purchase : mPurchaseList) {
                                String originalJson = purchase.getOriginalJson();
                                String sku = purchase.getSku();
                                String orderId = purchase.getOrderId();
                                String purToken = purchase.getPurchaseToken();
                                Logger.i("-originalJson----=" + originalJson);
                                Logger.i("-sku----=" + sku);
                                Logger.i("-orderId----=" + orderId);
                                Logger.i("-purToken----=" + purToken);

                                // Only unacknowledged purchases are consumed; they go through
                                // consumeAsyncPurch with their own payload, which sends nothing to
                                // the server.
                                if (!purchase.isAcknowledged()) {
                                    consumeAsyncPurch(purToken, purchase.getDeveloperPayload());//消耗后更改状态
                                }
                            }

                        }

                    }

                }
            };
            executeServiceRequest(runnable);
        }
    }

    /**
     * 对指定的购买执行消费（消费完后道具才能再次被购买）
     * Consume the given purchase.
     *
     * @param purchaseToken Token in the purchase that is being consumed.
     *                      which you kept track of from {@link #queryPurchases}.
     */
    private void consumeAsyncPurch(final String purchaseToken, final String developerPayload) {
        // Builds the same params as consumeAsync, but its callback only logs: no retry and no
        // verification.
        if (mBillingClient == null) {
            Logger.e("-consumeAsync()-------没有初始化----------mBillingClient == null");

        } else {
            final ConsumeParams consumeParams;
            if (StringUtils.isEmpty(developerPayload)) {
                consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchaseToken)
                                .build();
            } else {
                consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchaseToken)
                                .setDeveloperPayload(developerPayload)
                                .build();
            }

            final ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String outToken) {
                    Logger.e("消费已购商品---=outToken=" + outToken);
                    Logger.e("消费已购商品---=responseCode=" + billingResult.getResponseCode());
                    Logger.e("消费已购商品---=getDebugMessage=" + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Logger.e("消费已购商品成功---");

                    } else {
                        Logger.e("消费已购商品失败---");
                    }
                }
            };

            Runnable runable = new Runnable() {
                @Override
                public void run() {
                    mBillingClient.consumeAsync(consumeParams, listener);
                }
            };
            executeServiceRequest(runable);
        }

    }

    /**
     * 检测客户端是不是就绪状态
     *
     * @return
     */
    public boolean isReady() {

        // False before init and after endConnection, as well as while the client is not connected.
        return (mBillingClient != null && mBillingClient.isReady());

    }

    /**
     * 检测是否支持订阅
     *
     * @return
     */
    public boolean areSubscriptionsSupported() {
        // 使用SUBSCRIPTIONS功能检查
        BillingResult billingResult = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        // Only an OK code counts as supported; any other code is logged and returns false. The
        // client is read without a null check, so init must have run first.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Logger.d("areSubscriptionsSupported() got an error response: "
                    + billingResult.getResponseCode());
            Logger.d("areSubscriptionsSupported() got an error getDebugMessage: "
                    + billingResult.getDebugMessage());
        }
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }


    /**
     * 结束连接
     */
    public void endConnection() {

        // A client that is not ready is neither ended nor cleared.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection(); // 断开连接
            // After clearing, the methods that check for a null client log and return until init
            // runs again.
            mBillingClient = null;
        }

    }


    /**
     * When connected, the request runs now on the caller's thread; otherwise it runs in the setup
     * callback after a successful connection. mBillingClient must not be null here, and every
     * caller checks that first.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected || mBillingClient.isReady()) {
            runnable.run();
        } else {
            if (!mBillingClient.isReady()) {
                // 如果还没准备好，请先连接
                startConnection(runnable);
            }
        }
    }


    /**
     * Holder class whose static field the JVM initialises once, the first time getInstance reads
     * it.
     */
    public static class GooglePlayInstance {
        private static final GooglePlay INSTANCE = new GooglePlay();
    }
}
