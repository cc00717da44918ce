/*
 * Stand-in for the wallet part of the SDK's backend, one area of SdkServer: the user's coupons
 * (usable and expired, seeded in wallet.json; the pay area offers and uses the same ones), exchange
 * codes that add a coupon once, the wallet recharge form, recharge orders for the user's or another
 * account and their pay channels, paying a recharge order from the wallet (a large one earns the
 * form's rebate coupon), and the wallet's bill log filtered by type and time (the pay area lists
 * game items paid from the wallet there). No channel is paid here (the channels' SDKs are stand-ins
 * that answer unpaid); wallets start empty. It answers "v3.sdk.ccplayMoneyPay" only for its own
 * recharge orders and leaves other orders to the pay area.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class WalletArea implements SdkServer.Area {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final SdkServer server;
    private final JSONObject seed;
    /** Coupons, each with its owner, couponCode, expiry_time and whether it was used. */
    final List<JSONObject> coupons = new ArrayList<>();
    /** Exchange codes not used yet, by code. */
    private final Map<String, JSONObject> codes = new HashMap<>();
    /** Bill log entries, each with its owner and order_type. */
    private final List<JSONObject> bills = new ArrayList<>();
    /** Recharge orders by transaction number. */
    private final Map<String, JSONObject> orders = new HashMap<>();
    private int nextOrder = 1;

    WalletArea(SdkServer server) throws IOException {
        this.server = server;
        try (InputStream in = WalletArea.class.getResourceAsStream("wallet.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            seed = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            long now = System.currentTimeMillis();
            JSONArray a = seed.getJSONArray("coupons");
            for (int i = 0; i < a.length(); i++) {
                addCoupon(a.getJSONObject(i), a.getJSONObject(i).getString("owner"), now);
            }
            a = seed.getJSONArray("codes");
            for (int i = 0; i < a.length(); i++) {
                codes.put(a.getJSONObject(i).getString("code"), a.getJSONObject(i));
            }
            a = seed.getJSONArray("bills");
            for (int i = 0; i < a.length(); i++) {
                JSONObject b = new JSONObject(a.getJSONObject(i).toString());
                bills.add(b.put("create_datetime", now - b.getLong("days_ago") * DAY)
                        .put("transaction_no", String.format("BL%08d", i + 1)).put("pay_price", b.get("real_money")));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    @Override
    public JSONObject answer(String method, JSONObject p, JSONObject me) throws JSONException {
        switch (method) {
            case "v3.sdk.ccplayMoneyPay":
                if (!orders.containsKey(p.optString("transaction_no"))) {
                    return null;
                }
                // fall through
            case "v3.userCoupon.validList":
            case "v3.userCoupon.expiredList":
            case "v3.sdk.exchangeCoupon":
            case "v3.sdk.rechargeForm":
            case "v3.sdk.createRechargeOrder":
            case "v3.sdk.chooseRechargeChannel":
            case "v3.userWallet.orderList":
                break;
            default:
                return null;
        }
        if (me == null) {
            return SdkServer.fail("请先登录");
        }
        String user = me.getString("username");
        long now = System.currentTimeMillis();
        switch (method) {
            case "v3.userCoupon.validList":
            case "v3.userCoupon.expiredList": {
                boolean valid = method.endsWith("validList");
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject c : coupons) {
                    if (c.getString("owner").equals(user) && !c.getBoolean("used")
                            && (c.getLong("expiry_time") > now) == valid) {
                        boolean soon = valid && c.getLong("expiry_time") - now < 3 * DAY;
                        list.add(new JSONObject(c.toString()).put("will_expiry_flag", soon ? "will_expiry" : ""));
                    }
                }
                return SdkServer.ok("", page(list, p));
            }
            case "v3.sdk.exchangeCoupon": {
                String code = p.optString("code").trim();
                if (code.isEmpty()) {
                    return SdkServer.fail("请输入兑换码");
                }
                JSONObject template = codes.remove(code);
                if (template == null) {
                    return SdkServer.fail("兑换码无效或已使用");
                }
                JSONObject c = addCoupon(template, user, now);
                me.put("coupon_count", me.optInt("coupon_count") + 1);
                return SdkServer.ok("兑换成功", c);
            }
            case "v3.sdk.rechargeForm":
                return SdkServer.ok("", new JSONObject()
                        .put("recharge_rate", new JSONObject().put("desc", seed.getString("rate")))
                        .put("amount_list", seed.getJSONArray("amounts")).put("recharge_username", user)
                        .put("rebate_rule", seed.getString("rebate_rule")));
            case "v3.sdk.createRechargeOrder":
                return createOrder(p, me);
            case "v3.sdk.chooseRechargeChannel": {
                JSONObject order = orders.get(p.optString("transaction_no"));
                if (order == null || !order.getString("payer").equals(user)) {
                    return SdkServer.fail("订单不存在");
                }
                if (order.getBoolean("paid")) {
                    return SdkServer.fail("订单已支付").put("code", 6060);
                }
                String channel = p.optString("paymentChannelCode");
                String tn = order.getString("tn");
                String orderInfo;
                if ("alipay".equals(channel)) {
                    orderInfo = "out_trade_no=\"" + tn + "\"&subject=\"星币充值\"&total_fee=\""
                            + money(order.getDouble("amount")) + "\"";
                } else if ("unionpay".equals(channel)) {
                    orderInfo = "UP" + tn.substring(2);
                } else if ("ccplaypay".equals(channel)) {
                    orderInfo = "星币充值 " + order.getString("account");
                } else {
                    return SdkServer.fail("不支持的支付方式");
                }
                order.put("channel", channel);
                return SdkServer.ok("", new JSONObject().put("orderInfo", orderInfo).put("times", 1)
                        .put("ccplayMoney", me.optDouble("ccplay_money", 0)).put("payPrice", money(order.getDouble("amount"))));
            }
            case "v3.sdk.ccplayMoneyPay": {
                JSONObject order = orders.get(p.optString("transaction_no"));
                if (!order.getString("payer").equals(user) || order.getBoolean("paid")
                        || !"ccplaypay".equals(order.optString("channel"))) {
                    return SdkServer.fail("订单不可支付");
                }
                double amount = order.getDouble("amount");
                double balance = me.optDouble("ccplay_money", 0);
                if (balance < amount) {
                    return SdkServer.fail("余额不足，请充值或选择其他支付方式");
                }
                me.put("ccplay_money", balance - amount);
                JSONObject account = server.findAccount(order.getString("account"));
                account.put("ccplay_money", account.optDouble("ccplay_money", 0) + amount);
                order.put("paid", true);
                if (rebated(amount)) {
                    addCoupon(seed.getJSONObject("rebate"), account.getString("username"), now);
                }
                bills.add(bill(user, "expense", "星币充值", amount, amount, order.getString("tn"), now));
                bills.add(bill(order.getString("account"), "recharge", "星币充值", amount, amount, order.getString("tn"), now));
                return SdkServer.ok("支付成功", null);
            }
            default:
                return orderList(p, user, now);
        }
    }

    private JSONObject createOrder(JSONObject p, JSONObject me) throws JSONException {
        JSONArray amounts = seed.getJSONArray("amounts");
        double amount = -1;
        for (int i = 0; i < amounts.length(); i++) {
            if (amounts.getJSONObject(i).getString("code").equals(p.optString("amount"))) {
                amount = Double.parseDouble(p.getString("amount"));
            }
        }
        if (amount <= 0) {
            return SdkServer.fail("请选择充值金额");
        }
        String name = p.optString("userName").trim();
        JSONObject account = name.isEmpty() ? me : server.findAccount(name);
        if (account == null) {
            return SdkServer.fail("充值账号不存在");
        }
        String tn = String.format("RO%08d", nextOrder++);
        orders.put(tn, new JSONObject().put("tn", tn).put("payer", me.getString("username"))
                .put("account", account.getString("username")).put("amount", amount).put("paid", false));
        JSONObject info = new JSONObject().put("transactionNo", tn).put("payPrice", money(amount))
                .put("remark", "星币充值").put("quantity", money(amount))
                .put("displayUserName", account.getString("display_name")).put("rebateCoupon", rebated(amount)
                        ? seed.getJSONObject("rebate").getString("coupon_name") : "");
        return SdkServer.ok("", new JSONObject()
                .put("service_info", new JSONObject().put("ccplay", seed.getJSONObject("service")))
                .put("recharge_channels", seed.getJSONArray("channels")).put("order_info", info));
    }

    private JSONObject orderList(JSONObject p, String user, long now) throws JSONException {
        String type = p.optString("order_type");
        int days;
        switch (p.optString("time_type")) {
            case "day": days = 1; break;
            case "week": days = 7; break;
            case "month": days = 30; break;
            case "three_month": days = 90; break;
            default: days = -1;
        }
        if (days < 0 || !(type.equals("all") || type.equals("recharge") || type.equals("expense"))) {
            return SdkServer.fail("筛选条件有误");
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject b : bills) {
            if (b.getString("owner").equals(user) && (type.equals("all") || type.equals(b.getString("order_type")))
                    && b.getLong("create_datetime") > now - days * DAY) {
                list.add(b);
            }
        }
        list.sort((a, b) -> Long.compare(b.optLong("create_datetime"), a.optLong("create_datetime")));
        return SdkServer.ok("", page(list, p));
    }

    /** Whether a recharge of the amount earns the rebate coupon of the recharge form's rule. */
    private boolean rebated(double amount) throws JSONException {
        return amount >= seed.getJSONObject("rebate").getDouble("min");
    }

    /** Lists a game item of the pay area's order, paid from the owner's wallet, as an expense. */
    void expense(String owner, JSONObject order) throws JSONException {
        bills.add(bill(owner, "expense", order.getString("name"), order.getDouble("price"),
                order.getDouble("payPrice"), order.getString("tn"), System.currentTimeMillis()));
    }

    private static JSONObject bill(String owner, String type, String item, double price, double paid, String tn,
            long now) throws JSONException {
        return new JSONObject().put("owner", owner).put("order_type", type).put("order_item", item)
                .put("order_money", money(price)).put("coupon_money", money(price - paid)).put("real_money", money(paid))
                .put("pay_price", money(paid)).put("pay_way", "星币").put("from_app", "").put("create_datetime", now)
                .put("transaction_no", tn);
    }

    /** Gives the owner a coupon of the template, with a code of its own, unused. */
    private JSONObject addCoupon(JSONObject template, String owner, long now) throws JSONException {
        JSONObject c = coupon(template, now).put("owner", owner).put("used", false)
                .put("couponCode", String.format("CP%04d", coupons.size() + 1));
        coupons.add(c);
        return c;
    }

    /** A coupon of the template, expiring its "days" from now. */
    private static JSONObject coupon(JSONObject t, long now) throws JSONException {
        return new JSONObject().put("coupon_name", t.getString("coupon_name"))
                .put("package_title", t.getString("package_title")).put("coupou_balance", t.getDouble("coupou_balance"))
                .put("limit_value", t.getString("limit_value")).put("coupon_tip", t.getString("coupon_tip"))
                .put("expiry_time", now + t.getLong("days") * DAY);
    }

    private static JSONArray page(List<JSONObject> list, JSONObject p) {
        int size = p.optInt("page_size", 10);
        JSONArray page = new JSONArray();
        for (int i = (p.optInt("page", 1) - 1) * size; i >= 0 && i < list.size() && page.length() < size; i++) {
            page.put(list.get(i));
        }
        return page;
    }

    private static String money(double yuan) {
        return String.format("%.2f", yuan);
    }
}
