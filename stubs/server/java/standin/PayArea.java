/*
 * Stand-in for the pay part of the SDK's backend, one area of SdkServer: buy orders for the
 * products and the pay channels in pay.json, each channel's order info, the wallet area's coupons
 * that lower an order's price, pay from the account's wallet ("ccplay_money", empty at first; the
 * item is listed in the wallet's bill log), recharge and game cards, the order's paid state, and
 * the pay terms and WeChat pay pages (GET). No channel is paid here: the channels' own SDKs are
 * stand-ins in stubs/main, and the card issuers cannot be asked, so a card sent is refused. Only a
 * test's own call to topUp puts money in a wallet; SdkServer lands it before any area answers the
 * user's next request.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PayArea implements SdkServer.Area {

    /** Wallet top-ups by username that have not reached the account yet. */
    private static final Map<String, Double> TOP_UPS = new HashMap<>();

    private final JSONObject seed;
    private final String origin;
    /** Keeps the coupons and the bill log. */
    private final WalletArea wallet;
    /** Orders by transaction number. */
    private final Map<String, JSONObject> orders = new HashMap<>();
    private int nextOrder = 1;

    PayArea(int port, WalletArea wallet) throws IOException {
        this.wallet = wallet;
        try (InputStream in = PayArea.class.getResourceAsStream("pay.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            seed = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        origin = "http://127.0.0.1:" + port;
    }

    /** For tests only: money paid into the user's wallet outside the SDK; it lands at the user's next request. */
    public static void topUp(String username, double yuan) {
        synchronized (TOP_UPS) {
            TOP_UPS.merge(username, yuan, Double::sum);
        }
    }

    /** Puts the user's pending top-ups into the wallet. */
    static void landTopUps(JSONObject me) throws JSONException {
        synchronized (TOP_UPS) {
            Double topUp = TOP_UPS.remove(me.getString("username"));
            if (topUp != null) {
                me.put("ccplay_money", me.optDouble("ccplay_money", 0) + topUp);
            }
        }
    }

    @Override
    public JSONObject answer(String method, JSONObject p, JSONObject me) throws JSONException {
        switch (method) {
            case "v3.sdk.createBuyOrder":
            case "v3.sdk.choosePayChannel":
            case "v3.sdk.availableCouponList":
            case "v3.sdk.ccplayMoneyPay":
            case "v3.payment.cardRecharge":
            case "v3.payment.checkOrderPaid":
                break;
            default:
                return null;
        }
        if (me == null) {
            return SdkServer.fail("请先登录");
        }
        if (method.equals("v3.sdk.createBuyOrder")) {
            return createOrder(p, me);
        }
        JSONObject order = orders.get(p.optString("transaction_no"));
        if (order == null || !order.getString("username").equals(me.getString("username"))) {
            return SdkServer.fail("订单不存在");
        }
        switch (method) {
            case "v3.sdk.choosePayChannel":
                return chooseChannel(order, p, me);
            case "v3.sdk.availableCouponList": {
                JSONArray usable = new JSONArray();
                for (JSONObject c : wallet.coupons) {
                    if (usable(c, me, order.getDouble("price"))) {
                        usable.put(new JSONObject().put("couponCode", c.getString("couponCode"))
                                .put("name", c.getString("coupon_name")).put("balance", c.getDouble("coupou_balance"))
                                .put("limitValues", c.getString("limit_value")).put("expiryDatetime",
                                        new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(c.getLong("expiry_time"))))
                                .put("packageTitle", c.getString("package_title")));
                    }
                }
                return SdkServer.ok("", usable);
            }
            case "v3.sdk.ccplayMoneyPay": {
                if (order.getBoolean("paid")) {
                    return SdkServer.fail("订单已支付");
                }
                if (!"ccplaypay".equals(order.optString("channel"))) {
                    return SdkServer.fail("请先选择支付方式");
                }
                double price = order.getDouble("payPrice");
                double balance = me.optDouble("ccplay_money", 0);
                if (balance < price) {
                    return SdkServer.fail("余额不足，请充值或选择其他支付方式");
                }
                me.put("ccplay_money", balance - price);
                pay(order);
                wallet.expense(me.getString("username"), order);
                return SdkServer.ok("支付成功", null);
            }
            case "v3.payment.cardRecharge": {
                String channel = order.optString("channel");
                if (order.getBoolean("paid") || !seed.getJSONObject("cards").has(channel)) {
                    return SdkServer.fail("请先选择充值卡支付");
                }
                if (!cardListed(seed.getJSONObject("cards").getJSONArray(channel), p.optString("issuer_code"),
                        p.optString("card_money")) || p.optString("card_sn").isEmpty()
                        || p.optString("card_pwd").isEmpty()) {
                    return SdkServer.fail("充值卡信息有误");
                }
                // The card's issuer cannot be asked here, so the card is not taken as paid.
                order.put("card", "卡号或密码无效，请核对后重试");
                return SdkServer.ok("充值卡已提交", null);
            }
            default: {
                JSONObject state = new JSONObject();
                if (order.getBoolean("paid")) {
                    state.put("status", "success").put("message", "支付成功");
                } else if (order.has("card")) {
                    state.put("status", "fail").put("message", order.getString("card"));
                } else {
                    state.put("status", "processing").put("message", "订单处理中");
                }
                return SdkServer.ok("", state);
            }
        }
    }

    /** The pay terms page and the WeChat pay page of an order; null for other paths. */
    @Override
    public String page(URI uri) {
        if (uri.getPath().equals("/api/v3/help/payment/serviceterm")) {
            return "<html><body><h3>用户支付协议</h3><p>付款前请确认订单的商品与金额；"
                    + "已支付的订单不予退款。</p></body></html>";
        }
        String query = uri.getQuery() == null ? "" : uri.getQuery();
        String tn = query.startsWith("tn=") ? query.substring(3) : "";
        if (uri.getPath().equals("/pay/weixin") && orders.containsKey(tn)) {
            // It hands the order to the WeChat app as it loads (WeixinPayFragment opens weixin:// links there).
            return "<html><body onload=\"location.href='weixin://wap/pay?tn=" + tn + "'\"><p>订单 " + tn
                    + "</p><a href=\"weixin://wap/pay?tn=" + tn
                    + "\">微信支付</a> <a href=\"javascript:weixinPayListener.onPayResult(203)\">取消</a>"
                    + "</body></html>";
        }
        return null;
    }

    private JSONObject createOrder(JSONObject p, JSONObject me) throws JSONException {
        JSONObject product = null;
        JSONArray products = seed.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("code").equals(p.optString("productId"))) {
                product = products.getJSONObject(i);
            }
        }
        if (product == null) {
            return SdkServer.fail("商品不存在");
        }
        double price = product.getDouble("price");
        if (p.has("custom_amount")) {
            try {
                price = Double.parseDouble(p.getString("custom_amount"));
            } catch (NumberFormatException e) {
                price = -1;
            }
            if (price <= 0) {
                return SdkServer.fail("金额有误");
            }
        }
        String tn = String.format("PO%08d", nextOrder++);
        JSONObject order = new JSONObject().put("tn", tn).put("username", me.getString("username"))
                .put("partner", p.optString("partnerTransactionNo")).put("name", product.getString("name"))
                .put("price", price).put("payPrice", price).put("paid", false);
        orders.put(tn, order);
        boolean hasCoupon = false;
        for (JSONObject c : wallet.coupons) {
            hasCoupon |= usable(c, me, price);
        }
        JSONObject info = new JSONObject().put("transactionNo", tn).put("payPrice", money(price))
                .put("remark", product.getString("name")).put("quantity", String.valueOf(p.optInt("quantity", 1)))
                .put("displayUserName", me.getString("display_name")).put("rebateCoupon", "0");
        return SdkServer.ok("", new JSONObject()
                .put("service_info", new JSONObject().put("ccplay", seed.getJSONObject("service")))
                .put("pay_channels", seed.getJSONArray("channels")).put("order_info", info)
                .put("has_coupon", hasCoupon));
    }

    private JSONObject chooseChannel(JSONObject order, JSONObject p, JSONObject me) throws JSONException {
        if (order.getBoolean("paid")) {
            return SdkServer.fail("订单已支付");
        }
        String channel = p.optString("paymentChannelCode");
        double payPrice = order.getDouble("price");
        order.remove("coupon");
        if (p.has("couponCode")) {
            JSONObject coupon = coupon(p.getString("couponCode"));
            if (coupon == null || !usable(coupon, me, payPrice)) {
                return SdkServer.fail("代金券不可用");
            }
            order.put("coupon", coupon.getString("couponCode"));
            payPrice = Math.max(0, payPrice - coupon.getDouble("coupou_balance"));
        }
        order.put("payPrice", payPrice).put("channel", channel);
        JSONObject results = new JSONObject().put("times", 1).put("payPrice", money(payPrice))
                .put("ccplayMoney", me.optDouble("ccplay_money", 0));
        if (payPrice == 0) {
            // The coupon paid the whole price.
            pay(order);
            return SdkServer.ok("代金券已抵扣全部金额", results.put("orderInfo", "")).put("code", 6060);
        }
        String tn = order.getString("tn");
        switch (channel) {
            case "alipay":
                results.put("orderInfo", "out_trade_no=\"" + tn + "\"&subject=\"" + order.getString("name")
                        + "\"&total_fee=\"" + money(payPrice) + "\"");
                break;
            case "weixinpay":
                results.put("orderInfo", origin + "/pay/weixin?tn=" + tn);
                break;
            case "unionpay":
                results.put("orderInfo", "UP" + tn.substring(2) + System.currentTimeMillis() % 100000);
                break;
            case "qqpay": {
                String nonce = UUID.randomUUID().toString().replace("-", "");
                String token = UUID.randomUUID().toString().replace("-", "");
                // The sig is only the hex String.hashCode of tn, nonce and token, not the
                // HMAC-SHA1 signature that sigType names.
                results.put("orderInfo", new JSONObject().put("appId", "qq1001").put("serialNumber", tn)
                        .put("pubAcc", "").put("pubAccHint", "").put("nonce", nonce)
                        .put("timeStamp", System.currentTimeMillis() / 1000).put("tokenId", token)
                        .put("bargainorId", "standin").put("sig", Integer.toHexString((tn + nonce + token).hashCode()))
                        .put("sigType", "HMAC-SHA1"));
                break;
            }
            case "rechargecard":
            case "gamecard":
                results.put("orderInfo", seed.getJSONObject("cards").getJSONArray(channel)).put("times", 3);
                break;
            case "ccplaypay":
                results.put("orderInfo", order.getString("name"));
                break;
            default:
                return SdkServer.fail("不支持的支付方式");
        }
        return SdkServer.ok("", results);
    }

    private void pay(JSONObject order) throws JSONException {
        order.put("paid", true);
        if (order.has("coupon")) {
            coupon(order.getString("coupon")).put("used", true);
        }
    }

    /** The wallet's coupon of the code, or null. */
    private JSONObject coupon(String code) throws JSONException {
        for (JSONObject c : wallet.coupons) {
            if (c.getString("couponCode").equals(code)) {
                return c;
            }
        }
        return null;
    }

    /** An unused, unexpired coupon of the user whose lowest order price the price reaches. */
    private static boolean usable(JSONObject coupon, JSONObject me, double price) throws JSONException {
        String limit = coupon.optString("limit_value");
        return !coupon.getBoolean("used") && coupon.getString("owner").equals(me.getString("username"))
                && coupon.getLong("expiry_time") > System.currentTimeMillis()
                && (limit.isEmpty() || price >= Double.parseDouble(limit));
    }

    private static boolean cardListed(JSONArray issuers, String issuer, String amount) throws JSONException {
        for (int i = 0; i < issuers.length(); i++) {
            JSONArray numbers = issuers.getJSONObject(i).getJSONArray("numberList");
            for (int j = 0; issuers.getJSONObject(i).getString("code").equals(issuer) && j < numbers.length(); j++) {
                if (numbers.getJSONObject(j).getString("code").equals(amount)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String money(double yuan) {
        return String.format("%.2f", yuan);
    }
}
