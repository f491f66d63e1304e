package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shopserver.Catalogue.Good;
import shopserver.ShopServer.ApiError;
import shopserver.ShopServer.Part;
import shopserver.ShopServer.Req;

/**
 * The state and the endpoints of the shop server stand-in (see ShopServer): users and tokens,
 * carts, addresses, orders with their states, evaluations, refunds and uploads, all in memory.
 */
class Shop {
    static final int TOKEN_INVALID = 10008;
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    static final long PAY_WINDOW_MS = 15 * 60 * 1000L;
    static int PAGE = 6; // goods a page; tests may change it (ShopServer.pageSizeForTests)
    static final String[] TAGS = {"家", "父母家", "公司", "其他"};
    static final String[] CANCEL_REASONS = {"可能需要一小时以上", "不想买了/买错了", "商品有质量问题", "其他原因"};
    static final String[] RATIOS = {"5%", "10%", "30%", "50%", "100%"};
    static final String[] REFUND_REASONS = {"发货太慢了", "少货/漏货", "商品质量问题", "商品与描述不符", "其他原因"};

    static class CartItem {
        int commId;
        int num;
        boolean checked = true;
        boolean gift;
        long cartId;
    }

    static class Address {
        int id;
        String receiver, mobile, tag, province, city, district, street, name, detail, autoDetail, mapType;
        int gender, cityId, districtId, streetId;
        double lng, lat;
    }

    static class User {
        String phone, nick, headImg, birthYear = "", birthMonth = "", birthDay = "";
        final Map<Integer, CartItem> cart = new LinkedHashMap<>();
        final List<Address> addresses = new ArrayList<>();
        int defaultAddressId;
        final List<Integer> attended = new ArrayList<>();
        final List<String> feedback = new ArrayList<>();
    }

    static class OrderItem {
        Good good;
        int amount, unitPrice, originPrice, refundedAmount, refundedPrice, rating;
        String comment = "";
    }

    static class Order {
        String no, status = "wait_pay", payMethod, remark = "", userName, mobile, deliveryCompany = "", deliveryNo = "";
        User user;
        int type; // 1 delivery, 2 express, 3 self pickup
        long created, appointStart, appointEnd;
        Address address;
        Catalogue.Store store;
        final List<OrderItem> items = new ArrayList<>();
        int originTotal, goodsTotal, deliveryFee, pay, businessRating, orderRating;
        boolean deleted;
        final List<String[]> events = new ArrayList<>();
    }

    static class Refund {
        String no, status = "checking", question, reason, text;
        Order order;
        OrderItem item;
        int amount, price;
        long created;
        final List<String> imgs = new ArrayList<>();
    }

    private final ShopServer server;
    private final Catalogue cat;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeTimes = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Refund> refunds = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextId = 1;

    Shop(ShopServer server, Catalogue cat) {
        this.server = server;
        this.cat = cat;
    }

    // ------------------------------------------------------------------ routing

    Object call(Req r) {
        switch (r.path) {
            case "commodity/homeGetAll": return home(r);
            case "commodity/frontpagetypeinfo": return homeTabs(r);
            case "commodity/categoryinfo": return categories(r);
            case "commodity/detail": return detail(r);
            case "commodity/guessLike": return guessLike(r);
            case "commodity/search/index": return search(r);
            case "commodity/search/hotsearch": return hotSearch();
            case "commodity/activity/flashsalelist": return flashSale(r);
            case "commodity/cart/add": return cartAdd(r);
            case "commodity/cart/totalNum": return o("total_num", totalNum(user(r)));
            case "commodity/cart/showCommList": return o("checked_cart_info", cartInfo(user(r), 0));
            case "commodity/markItemCart": return markItem(r);
            case "commodity/checkedCart": return checkCart(r);
            case "commodity/destroyCartItem": return destroyCart(r);
            case "user/checkedition": return checkEdition(r);
            case "user/login": return login(r);
            case "user/logout": return logout(r);
            case "user/selectuserinfo": return userCenter(user(r), null, r);
            case "user/changeuserinfo": return changeUserInfo(r);
            case "user/feedback": return feedback(r);
            case "user/selectaddress": return addresses(user(r));
            case "user/addaddress": return saveAddress(r, false);
            case "user/editaddress": return saveAddress(r, true);
            case "user/deleteaddress": return deleteAddress(r);
            case "user/getopencityid": return o("open_city_list", cat.cities);
            case "user/selectcoordinate": return coordinates();
            case "user/scrollbar": return scrollbar();
            case "activity/activityinfo": return activityInfo(r);
            case "activity/saveuseractivityInfo": return joinActivity(r);
            case "order/customer/message": return messages(user(r));
            case "order/customer/fillorder": return fillOrder(r);
            case "order/customer/markboomcommodity": return markBoom(r);
            case "order/customer/create": return createOrder(r);
            case "order/customer/cancel": return cancel(r);
            case "order/customer/orderagain": return orderAgain(r);
            case "order/customer/changeappointtime": return appointTime(r);
            case "order/user/list": return orderList(r);
            case "order/user/detail": return r.has("refund_no") ? refundDetail(r) : orderDetail(r);
            case "order/user/comment": return comment(r);
            case "order/user/refund": return refundLists(r);
            case "order/user/fillRefund": return fillRefund(r);
            case "order/deliveryinfo": return deliveryInfo(r);
            case "pay/order/cashier": return payParams(order(r), r.str("pay_method"));
            case "pay/order/refund": return submitRefund(r);
            default:
                throw new ApiError(404, "未知接口");
        }
    }

    /** Files the server names in its replies: uploads, the update package and small pages. */
    byte[] file(String path) {
        if (path.startsWith("upload/")) {
            return uploads.get(path.substring("upload/".length()));
        }
        // The update package served here is one line of UTF-8 text naming the version, not an
        // installable APK.
        if (path.equals("download/fresh-" + cat.version.version_name + ".apk")) {
            return ("update package " + cat.version.version_name + " (shop server stand-in)").getBytes(StandardCharsets.UTF_8);
        }
        if (path.equals("page/activity.html")) {
            return page(cat.activity.title, cat.activity.content);
        }
        if (path.equals("page/share.html")) {
            return page(cat.shop.name, cat.shop.notice);
        }
        return null;
    }

    private byte[] page(String title, String text) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ helpers

    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(String desc) {
        return o("is_success", 1, "desc", desc);
    }

    private String base() {
        return server.baseUrl();
    }

    private String img(Good g) {
        return base() + "img/" + g.id + ".png";
    }

    static String yuan(int fen) {
        return new BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    private static String time(long ms) {
        return TIME.format(Instant.ofEpochMilli(ms).atZone(ZONE));
    }

    private static String hidePhone(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    private static String text(Req r, String key) {
        String v = r.str(key);
        return "0".equals(v) || "null".equals(v) ? "" : v;
    }

    private static double dbl(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<Integer> ids(String s) {
        List<Integer> ids = new ArrayList<>();
        Matcher m = Pattern.compile("\\d+").matcher(s == null ? "" : s);
        while (m.find()) {
            ids.add(Integer.parseInt(m.group()));
        }
        return ids;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The logged-in user of the request; an unknown or missing token is errno 10008. */
    private User user(Req r) {
        User u = tokens.get(r.str("cy_token"));
        if (u == null) throw new ApiError(TOKEN_INVALID, "登录已失效，请重新登录");
        return u;
    }

    /** The user when the token is known, else null (pages that anyone may see). */
    private User optUser(Req r) {
        return tokens.get(r.str("cy_token"));
    }

    private Good good(int id) {
        Good g = cat.good(id);
        if (g == null) throw new ApiError(20001, "商品不存在");
        return g;
    }

    private String store(Part p) {
        String id = (nextId++) + ".jpg";
        uploads.put(id, p.bytes);
        return base() + "upload/" + id;
    }

    // ------------------------------------------------------------------ goods

    /** Pieces of a flash good taken by orders that are not cancelled. */
    private int sold(Good g) {
        int n = 0;
        for (Order order : orders) {
            if (order.status.startsWith("cancel")) continue;
            for (OrderItem it : order.items) {
                if (it.good == g) n += it.amount;
            }
        }
        return n;
    }

    private boolean soldOut(Good g) {
        return g.isFlash() && sold(g) >= g.flash_stock;
    }

    private int inCart(User u, Good g) {
        CartItem ci = u == null ? null : u.cart.get(g.id);
        return ci == null ? 0 : ci.num;
    }

    private Map<String, Object> food(Good g, User u) {
        boolean boom = g.commodity_type == 3;
        return o("id", String.valueOf(g.id), "name", g.name, "desc", g.desc, "img_url", img(g),
                "org_price", g.price, "discount_price", g.salePrice(), "add_cart_num", inCart(u, g),
                "commodity_type", g.commodity_type, "button_desc", boom ? "立即下单" : "加入购物车",
                "activity_commodity_desc", g.isFlash() ? "限时秒杀" : boom ? "爆款" : g.discount_price < g.price ? "特价" : "",
                "commodity_desc", boom ? "爆款商品请单独下单" : g.specs,
                "search_commodity_type", boom ? 3 : 1);
    }

    private static int secondsToMidnight() {
        ZonedDateTime now = ZonedDateTime.now(ZONE);
        return (int) (now.toLocalDate().plusDays(1).atStartOfDay(ZONE).toEpochSecond() - now.toEpochSecond());
    }

    private Map<String, Object> searchInfo() {
        List<Object> words = new ArrayList<>();
        for (String w : cat.hot_words) words.add(o("word", w));
        return o("update_rate", 3, "search_commodity_words", words);
    }

    private List<Object> topTypes() {
        List<Object> list = new ArrayList<>();
        for (Catalogue.Category c : cat.categories) {
            list.add(o("type_name", c.name, "id", c.id, "icon", base() + "img/c" + c.id + ".png"));
        }
        return list;
    }

    private Object home(Req r) {
        User u = optUser(r);
        int free = cat.delivery.free_over;
        Map<String, Object> sign;
        if (u == null) {
            sign = o("total_desc", "满" + yuan(free) + "元", "color_desc", "免配送费");
        } else {
            int price = (int) cartTotals(u)[1];
            sign = price >= free ? o("total_desc", "已满" + yuan(free) + "元，", "color_desc", "免配送费")
                    : o("total_desc", "还差" + yuan(free - price) + "元", "color_desc", "免配送费");
        }
        List<Object> banners = new ArrayList<>();
        for (int id : cat.banners) {
            banners.add(o("img_url", base() + "img/banner" + id + ".png", "img_width", 750, "img_height", 300,
                    "type", 0, "commodity_info", String.valueOf(id), "jump_url", ""));
        }
        banners.add(o("img_url", base() + "img/banner-activity.png", "img_width", 750, "img_height", 300,
                "type", 1, "commodity_info", "", "jump_url", base() + "page/activity.html"));
        List<Object> onSale = new ArrayList<>();
        for (Good g : cat.listed()) {
            if (g.commodity_type == 3) onSale.add(0, food(g, u));
            else if (!g.isFlash() && g.discount_price < g.price && onSale.size() < 6) onSale.add(food(g, u));
        }
        List<Object> flash = new ArrayList<>();
        for (Good g : cat.listed()) {
            if (!g.isFlash()) continue;
            int sold = Math.min(sold(g), g.flash_stock);
            boolean out = sold >= g.flash_stock;
            flash.add(o("commodity_type", 1, "comm_id", g.id, "title", g.name, "list_img", img(g),
                    "activity_stock", g.flash_stock - sold, "sell_out", out ? 1 : 0, "discount_price", g.discount_price,
                    "flash_sale_price", g.flash_price, "origin_price", g.price, "status_desc", out ? "已抢光" : "抢购中",
                    "discount_desc", new BigDecimal(g.flash_price * 10).divide(new BigDecimal(g.price), 1, java.math.RoundingMode.HALF_UP) + "折",
                    "button_desc", out ? "已抢光" : "马上抢",
                    "people_info", o("people_start", "已有", "people_end", sold + "人抢购"),
                    "bar_info", o("bar_start", "已抢", "bar_increment", String.valueOf(sold * 100 / g.flash_stock), "bar_end", "%")));
        }
        return o("address", "", "in_template", inTemplate(r), "is_show_notice", true, "is_show_carousel", true,
                "is_show_on_sale", !onSale.isEmpty(), "is_show_flash_sale", !flash.isEmpty(), "notice_info", cat.shop.notice,
                "banner_list", banners, "sign", sign, "search_info", searchInfo(), "category_list", topTypes(),
                "on_sale_list", o("scroll_type", "horizontal", "desc", Arrays.asList("今日特价", "精选好货", "每人限购5份"), "goods_info", onSale),
                "flash_sale_list", o("desc", Arrays.asList("限时秒杀", "", "距本场结束"), "remain_time", secondsToMidnight(), "commodity_list", flash));
    }

    private Object homeTabs(Req r) {
        if ("total_type".equals(r.str("req_type"))) {
            List<Object> types = new ArrayList<>();
            for (Catalogue.Category c : cat.categories) {
                types.add(o("title", c.name, "type_id", c.id, "is_default", types.isEmpty() ? 1 : 0, "type_mold", "normal"));
            }
            return o("type", types);
        }
        User u = optUser(r);
        if (cat.top(r.num("type_id", 0)) == null) throw new ApiError(10001, "分类不存在");
        List<Good> goods = cat.goodsIn(r.num("type_id", 0));
        int page = Math.max(0, r.num("page", 0));
        int total = Math.max(1, (goods.size() + PAGE - 1) / PAGE);
        List<Object> rows = new ArrayList<>();
        for (int i = page * PAGE; i < Math.min(goods.size(), (page + 1) * PAGE); i++) {
            Good g = goods.get(i);
            rows.add(o("id", g.id, "name", g.name, "img", img(g), "desc", g.desc,
                    "commodity_discount_price_desc", g.isFlash() ? "秒杀价" : g.discount_price < g.price ? "特价" : "",
                    "activity_commodity_img", g.isFlash() ? base() + "img/flash.png" : "",
                    "activity_commodity_desc", g.isFlash() ? "限时秒杀" : "", "commodity_type", g.commodity_type,
                    "commodity_count_limit_desc", g.isFlash() ? "限购10份" : "", "sale_price", g.salePrice(),
                    "origin_price", g.price, "select_cnt", inCart(u, g), "people_info", g.month_sale + "人购买"));
        }
        return o("default_show_commodity", rows, "page_info", o("total_page", total, "now_page_num", page + 1,
                "is_last_page", page + 1 >= total ? 1 : 0, "next_page_num", page + 1 >= total ? 0 : page + 2));
    }

    /** One page of goods; page numbers start at 1, 0 counts as 1. */
    private Map<String, Object> goodsPage(List<Good> goods, int page, User u) {
        page = Math.max(1, page);
        int total = Math.max(1, (goods.size() + PAGE - 1) / PAGE);
        List<Object> rows = new ArrayList<>();
        for (int i = (page - 1) * PAGE; i < Math.min(goods.size(), page * PAGE); i++) {
            rows.add(food(goods.get(i), u));
        }
        return o("page_info", o("total_page", total, "now_page_num", page, "next_page_num", page + 1,
                "is_last_page", page >= total ? 1 : 0), "commodity_list", rows);
    }

    private Object categories(Req r) {
        User u = optUser(r);
        int type = r.num("type", 0), sub = r.num("category_id", 0);
        Catalogue.Category top = type == 0 ? cat.categories.get(0) : cat.top(type);
        if (top == null) throw new ApiError(10001, "分类不存在");
        Map<String, Object> data = new LinkedHashMap<>();
        if (type == 0) {
            data.put("search_info", searchInfo());
            data.put("type_info", topTypes());
        }
        if (sub == 0) {
            List<Object> left = new ArrayList<>();
            for (Catalogue.Category s : top.subs) left.add(o("category_id", s.id, "category_name", s.name));
            data.put("category_info", left);
            sub = top.subs.get(0).id;
        } else if (cat.sub(sub) == null) {
            throw new ApiError(10001, "分类不存在");
        }
        data.put("commodity_info", goodsPage(cat.goodsIn(sub), r.num("page", 0), u));
        return data;
    }

    private Object detail(Req r) {
        User u = optUser(r);
        Good g = good(r.num("comm_id", 0));
        Catalogue.Category sub = cat.sub(g.category);
        Map<String, Object> info = o("id", g.id, "name", g.name, "description", g.desc,
                "unsupport_buy_tips", soldOut(g) ? "商品已抢光" : "",
                "carousel_imgs", Arrays.asList(img(g), base() + "img/" + g.id + "b.png"),
                "price", g.price, "discount_price", g.salePrice(), "unit", g.unit, "type", cat.topOf(g.category).id,
                "month_sale", g.month_sale, "commodity_type", g.commodity_type,
                "description_imgs", o("img_url", base() + "img/" + g.id + "d.png", "img_height", 640, "img_width", 640),
                "delivery", o("name", "配送", "value", "今日下单，最快30分钟送达"),
                "details", Arrays.asList(o("name", "规格", "value", g.specs), o("name", "产地", "value", g.origin),
                        o("name", "单位", "value", g.unit), o("name", "分类", "value", sub == null ? "" : sub.name),
                        o("name", "保存方式", "value", "冷藏保存")));
        if (g.isFlash()) {
            info.put("commodity_activity_info", o("label", "限时秒杀", "time_remain", secondsToMidnight(), "activity_type", 2,
                    "desc", Arrays.asList("秒杀价", "距结束")));
        }
        return o("is_success", 1, "desc", "", "total_num", totalNum(u), "commodity_info", info,
                "extr", o("price_desc", o("name", "价格说明", "value", "划线价为商品的门店零售价，仅供参考"),
                        "mission", Arrays.asList(o("name", "新鲜", "value", "当日采摘", "img", base() + "img/m1.png"),
                                o("name", "快速", "value", "最快30分钟", "img", base() + "img/m2.png"),
                                o("name", "售后", "value", "不满意可退", "img", base() + "img/m3.png"))));
    }

    private Object guessLike(Req r) {
        User u = optUser(r);
        List<Good> goods = new ArrayList<>(cat.listed());
        goods.sort((a, b) -> b.month_sale - a.month_sale);
        Map<String, Object> p = goodsPage(goods, r.num("page", 1), u);
        @SuppressWarnings("unchecked") Map<String, Object> info = (Map<String, Object>) p.get("page_info");
        boolean last = (int) info.get("is_last_page") == 1;
        int now = (int) info.get("now_page_num");
        return o("total_page", info.get("total_page"), "now_page_num", now, "next_page_num", last ? 0 : now + 1,
                "recommend_list", p.get("commodity_list"));
    }

    private Object search(Req r) {
        User u = optUser(r);
        String word = r.str("search");
        List<Good> found = new ArrayList<>();
        for (Good g : cat.listed()) {
            if (g.name.contains(word) || g.desc.contains(word) || word.contains(g.name)) found.add(g);
        }
        boolean asc = r.str("order").contains("asc");
        found.sort((a, b) -> asc ? a.salePrice() - b.salePrice() : b.salePrice() - a.salePrice());
        List<Object> list = new ArrayList<>();
        for (Good g : found) list.add(food(g, u));
        ShopServer.log("search \"" + word + "\": " + list.size() + " goods");
        return o("search_list", list);
    }

    private Object hotSearch() {
        List<Object> words = new ArrayList<>();
        for (String w : cat.hot_words) words.add(o("word", w));
        return o("query_list", words);
    }

    private Object flashSale(Req r) {
        User u = optUser(r);
        List<Object> list = new ArrayList<>();
        int buyers = 0;
        for (Good g : cat.listed()) {
            if (!g.isFlash()) continue;
            int sold = Math.min(sold(g), g.flash_stock);
            buyers += sold;
            int process = sold * 100 / g.flash_stock;
            list.add(o("commodity_type", 1, "comm_id", g.id, "title", g.name, "list_img", img(g),
                    "button_desc", process >= 100 ? "已抢光" : "马上抢", "limit_desc", "限购10份",
                    "origin_price", g.price, "discount_price", g.flash_price, "add_cart_num", inCart(u, g),
                    "sell_out", process >= 100 ? 1 : 0,
                    "process_desc", o("process", process, "process_desc", "已抢" + process + "%", "user_cnt", sold + "人已抢")));
        }
        List<String> heads = new ArrayList<>();
        for (int i = 1; i <= 8; i++) heads.add(base() + "img/head" + i + ".png");
        long[] t = cartTotals(u);
        return o("desc", "本场距结束", "time_remain", secondsToMidnight(), "total_num", totalNum(u),
                "checked_num", (int) t[0], "checked_price", (int) t[1],
                "share_info", o("title", "限时秒杀", "content", cat.shop.name + "鲜果秒杀进行中", "img_url", base() + "img/share.png",
                        "jump_url", base() + "page/share.html"),
                "real_time_info", o("desc", buyers + "人正在抢购", "head_img_list", heads), "comm_list", list);
    }

    // ------------------------------------------------------------------ cart

    private int unit(CartItem ci) {
        return ci.gift ? 0 : cat.good(ci.commId).salePrice();
    }

    private int totalNum(User u) {
        int n = 0;
        if (u != null) for (CartItem ci : u.cart.values()) n += ci.num;
        return n;
    }

    /** Checked pieces and their price (fen) of the items that can still be bought. */
    private long[] cartTotals(User u) {
        long num = 0, price = 0;
        if (u != null) {
            for (CartItem ci : u.cart.values()) {
                if (ci.checked && !soldOut(cat.good(ci.commId))) {
                    num += ci.num;
                    price += (long) unit(ci) * ci.num;
                }
            }
        }
        return new long[]{num, price};
    }

    private Map<String, Object> cartRow(CartItem ci) {
        Good g = cat.good(ci.commId);
        boolean out = soldOut(g);
        Map<String, Object> row = food(g, null);
        String per = "/" + g.unit;
        row.put("discount_price", unit(ci));
        row.put("add_cart_num", ci.num);
        row.put("cart_id", String.valueOf(ci.cartId));
        row.put("on_sale", out ? "0" : "1");
        row.put("month_sale", String.valueOf(g.month_sale));
        row.put("category_id", g.category);
        row.put("type", cat.topOf(g.category).id);
        row.put("unit", g.unit);
        row.put("specs", g.specs);
        row.put("checked", ci.checked ? 1 : 0);
        row.put("check", ci.checked ? 1 : 0);
        row.put("user_special_cheap_desc", ci.gift ? "新人专享" : "");
        row.put("invalid_desc", out ? "已抢光" : "");
        row.put("org_price_desc", o("amount_desc", "x" + ci.num, "price_desc", "¥" + yuan(g.price) + per));
        row.put("discount_price_desc", o("amount_desc", "x" + ci.num, "price_desc", "¥" + yuan(unit(ci)) + per));
        return row;
    }

    private Map<String, Object> cartInfo(User u, int commId) {
        List<Object> onSale = new ArrayList<>(), notSale = new ArrayList<>(), activity = new ArrayList<>();
        boolean all = true;
        for (CartItem ci : u.cart.values()) {
            if (soldOut(cat.good(ci.commId))) {
                notSale.add(cartRow(ci));
                continue;
            }
            (ci.gift ? activity : onSale).add(cartRow(ci));
            all &= ci.checked;
        }
        long[] t = cartTotals(u);
        CartItem item = u.cart.get(commId);
        return o("cart_list", o("on_sale", onSale, "boom_sale", new ArrayList<>(), "not_sale", notSale, "activity_sale", activity),
                "total_checked", all && onSale.size() + activity.size() > 0 ? 1 : 0, "checked_num", (int) t[0],
                "total_num", totalNum(u), "checked_price", (int) t[1], "commodity_id", String.valueOf(commId),
                "this_item_num", item == null ? 0 : item.num, "item_is_checked", item != null && item.checked ? 1 : 0,
                "delete_list", new ArrayList<>());
    }

    private CartItem addToCart(User u, Good g, int n) {
        if (g.hidden) throw new ApiError(20001, "商品不存在");
        if (g.commodity_type == 3) throw new ApiError(20003, "爆款商品请直接下单");
        if (soldOut(g)) throw new ApiError(20002, "商品已抢光");
        CartItem ci = u.cart.get(g.id);
        if (ci == null) {
            ci = new CartItem();
            ci.commId = g.id;
            ci.cartId = nextId++;
            u.cart.put(g.id, ci);
        }
        ci.num += n;
        ci.checked = true;
        return ci;
    }

    private Object cartAdd(Req r) {
        User u = user(r);
        CartItem ci = addToCart(u, good(r.num("comm_id", 0)), 1);
        ShopServer.log(hidePhone(u.phone) + " cart + " + cat.good(ci.commId).name + " = " + ci.num);
        long[] t = cartTotals(u);
        return o("is_success", 1, "checked_cart_info", o("checked_num", (int) t[0], "checked_price", (int) t[1],
                "commodity_id", ci.commId, "this_item_num", ci.num, "total_num", totalNum(u)));
    }

    private Object markItem(Req r) {
        User u = user(r);
        Good g = good(r.num("comm_id", 0));
        if ("1".equals(r.str("mark"))) {
            addToCart(u, g, 1);
        } else {
            CartItem ci = u.cart.get(g.id);
            if (ci == null) throw new ApiError(20004, "购物车中没有该商品");
            if (--ci.num <= 0) u.cart.remove(g.id);
        }
        ShopServer.log(hidePhone(u.phone) + " cart " + g.name + " = " + inCart(u, g));
        return o("checked_cart_info", cartInfo(u, g.id));
    }

    private Object checkCart(Req r) {
        User u = user(r);
        int id = r.num("checked_comId", 0);
        if ("1".equals(r.str("total_checked"))) {
            for (CartItem ci : u.cart.values()) ci.checked = true;
        } else if (r.has("checked_comId")) {
            CartItem ci = u.cart.get(id);
            if (ci == null) throw new ApiError(20004, "购物车中没有该商品");
            ci.checked = !ci.checked;
        } else {
            for (CartItem ci : u.cart.values()) ci.checked = false;
        }
        return o("checked_cart_info", cartInfo(u, id));
    }

    private Object destroyCart(Req r) {
        User u = user(r);
        if ("1".equals(r.str("desNotOnSale"))) {
            u.cart.values().removeIf(ci -> soldOut(cat.good(ci.commId)));
        } else if ("1".equals(r.str("totalChecked"))) {
            u.cart.clear();
        } else {
            for (int id : ids(r.str("checkedComIdList"))) u.cart.remove(id);
        }
        ShopServer.log(hidePhone(u.phone) + " cart now holds " + totalNum(u) + " pieces");
        return o("checked_cart_info", cartInfo(u, 0));
    }

    // ------------------------------------------------------------------ users

    String lastCode(String phone) {
        return codes.get(phone);
    }

    List<String> feedback(String phone) {
        User u = users.get(phone);
        return u == null ? new ArrayList<>() : new ArrayList<>(u.feedback);
    }

    List<String> comments(String no) {
        List<String> list = new ArrayList<>();
        for (Order order : orders) {
            if (order.no.equals(no)) for (OrderItem it : order.items) list.add(it.comment);
        }
        return list;
    }

    /**
     * None of the endpoints routed by call moves an order out of wait_pay into paid, and no
     * payment notice from WeChat Pay or Alipay is received. Only a call of this method, from
     * outside the request routing, makes that move.
     */
    void markPaid(String no) {
        for (Order order : orders) {
            if (order.no.equals(no) && order.status.equals("wait_pay")) {
                order.status = "paid";
                event(order, "订单已支付");
                ShopServer.log(hidePhone(order.user.phone) + " paid order " + no);
                return;
            }
        }
        throw new IllegalArgumentException("no unpaid order " + no);
    }

    /** Moves a paid order on, step by step, through the shop's and the courier's states up to the given one. */
    void moveOrder(String no, String status) {
        // No shop staff or courier moves orders here; the states change only through this method.
        // A delivery order (type 1) or a pickup order (type 3) skips delivery_start, so for
        // example paid to customer_received adds three events, not four.
        List<String> flow = Arrays.asList("paid", "business_received", "commodity_ready", "delivery_start", "customer_received");
        for (Order order : orders) {
            if (!order.no.equals(no) || flow.indexOf(order.status) < 0 || flow.indexOf(status) <= flow.indexOf(order.status)) continue;
            for (int i = flow.indexOf(order.status) + 1; i <= flow.indexOf(status); i++) {
                String s = flow.get(i);
                if (s.equals("delivery_start") && order.type != 2) continue;
                order.status = s;
                if (s.equals("delivery_start")) {
                    order.deliveryCompany = cat.shop.name + "快递";
                    order.deliveryNo = "KD" + order.no;
                }
                event(order, s.equals("business_received") ? "商家已接单" : s.equals("commodity_ready")
                        ? (order.type == 3 ? "商品已备好，请到店自提" : "商品已备好，等待配送")
                        : s.equals("delivery_start") ? "包裹已发出，运单号" + order.deliveryNo : "订单已签收");
            }
            ShopServer.log(hidePhone(order.user.phone) + " order " + no + " is now " + order.status);
            return;
        }
        throw new IllegalArgumentException("no order " + no + " before " + status);
    }

    String login(String phone) {
        User u = users.get(phone);
        if (u == null) {
            u = new User();
            u.phone = phone;
            u.nick = "用户" + phone.substring(Math.max(0, phone.length() - 4));
            u.headImg = base() + "img/head1.png";
            users.put(phone, u);
        }
        String token = hex(16);
        tokens.put(token, u);
        ShopServer.log(hidePhone(phone) + " logged in");
        return token;
    }

    private Object checkEdition(Req r) {
        Catalogue.Version v = cat.version;
        boolean newer = r.num("vc", 0) < v.version_code;
        return o("version_info", o("update_content", v.update_content, "is_force", v.is_force, "is_default", newer ? 1 : 0,
                "update_client_version", String.valueOf(v.version_code), "version_name", v.version_name,
                "update_url", base() + "download/fresh-" + v.version_name + ".apk"));
    }

    private Object login(Req r) {
        String phone = r.str("mobile");
        if (!phone.matches("\\d{11}")) throw new ApiError(10001, "手机号不正确");
        if (!r.has("code")) {
            // The code is written only to the server log and kept in memory; no SMS is sent to the
            // phone.
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            codeTimes.put(phone, System.currentTimeMillis());
            ShopServer.log("SMS to " + phone + ": 验证码 " + code);
            return ok("验证码已发送");
        }
        Long sent = codeTimes.get(phone);
        if (!r.str("code").equals(codes.get(phone)) || sent == null || System.currentTimeMillis() - sent > 5 * 60 * 1000L) {
            throw new ApiError(10002, "验证码错误");
        }
        codeTimes.remove(phone);
        String token = login(phone);
        return userCenter(users.get(phone), token, r);
    }

    private Object logout(Req r) {
        User u = user(r);
        tokens.remove(r.str("cy_token"));
        ShopServer.log(hidePhone(u.phone) + " logged out");
        return ok("已退出登录");
    }

    /** 1 when the point the app sends (its shipping address's longitude/latitude) lies in the delivery area. */
    private int inTemplate(Req r) {
        return r.has("longitude") && r.has("latitude") && cat.inArea(dbl(r.str("longitude")), dbl(r.str("latitude"))) ? 1 : 0;
    }

    private Object userCenter(User u, String token, Req r) {
        int waitPay = 0, paid = 0, ready = 0, received = 0, refund = 0;
        for (Order order : ordersOf(u)) {
            switch (order.status) {
                case "wait_pay": waitPay++; break;
                case "paid": case "business_received": paid++; break;
                case "commodity_ready": case "delivery_start": ready++; break;
                case "customer_received": received++; break;
                default: break;
            }
        }
        for (Refund rf : refunds) {
            if (rf.order.user == u && rf.status.equals("checking")) refund++;
        }
        Map<String, Object> data = o("is_success", 1, "desc", "", "in_template", inTemplate(r),
                "user_info", o("nick_name", u.nick, "mobile", u.phone, "head_img", u.headImg,
                        "birth_year", u.birthYear, "birth_month", u.birthMonth, "birth_day", u.birthDay),
                "type_order_num", o("wait_pay", waitPay, "paid", paid, "commodity_ready", ready,
                        "customer_received", received, "apply_refund", refund),
                "join_group_chat", o("wechat_code_info", o("img_url", base() + "img/groupchat.png", "img_width", "400", "img_height", "400"),
                        "join_desc", o("desc", "加入会员群，领取专属红包", "android_color", "#FF5A00", "ios_color", "#FF5A00")));
        if (token != null) data.put("cy_token", token);
        return data;
    }

    private Object changeUserInfo(Req r) {
        User u = user(r);
        switch (r.str("req_type")) {
            case "get_head_img": {
                List<String> heads = new ArrayList<>();
                for (int i = 1; i <= 6; i++) heads.add(base() + "img/head" + i + ".png");
                return o("head_img_list", heads);
            }
            case "change_head_img":
                if (!r.has("head_img")) throw new ApiError(10001, "请选择头像");
                u.headImg = r.str("head_img");
                break;
            case "nick_name":
                if (!r.has("nick_name")) throw new ApiError(10001, "昵称不能为空");
                u.nick = r.str("nick_name");
                break;
            case "birth":
                if (!r.has("birth_year") || !r.has("birth_month") || !r.has("birth_day")) throw new ApiError(10001, "生日不正确");
                u.birthYear = r.str("birth_year");
                u.birthMonth = r.str("birth_month");
                u.birthDay = r.str("birth_day");
                break;
            default:
                throw new ApiError(10001, "req_type不正确");
        }
        ShopServer.log(hidePhone(u.phone) + " changed " + r.str("req_type"));
        return ok("修改成功");
    }

    private Object feedback(Req r) {
        User u = user(r);
        if (!r.has("content")) throw new ApiError(10001, "请填写投诉内容");
        StringBuilder entry = new StringBuilder(r.str("content"));
        for (Part p : r.files) entry.append(' ').append(store(p));
        u.feedback.add(entry.toString());
        ShopServer.log(hidePhone(u.phone) + " feedback with " + r.files.size() + " pictures: " + r.str("content"));
        return ok("提交成功");
    }

    // ------------------------------------------------------------------ addresses

    private Address address(User u, int id) {
        for (Address a : u.addresses) {
            if (a.id == id) return a;
        }
        return null;
    }

    private Object addresses(User u) {
        List<Object> list = new ArrayList<>();
        for (Address a : u.addresses) {
            list.add(o("id", a.id, "address", a.name, "detail", a.detail, "receiver", a.receiver, "mobile", a.mobile,
                    "tag", a.tag, "is_default", a.id == u.defaultAddressId ? 1 : 0, "longitude", String.valueOf(a.lng),
                    "latitude", String.valueOf(a.lat), "address_city_id", a.cityId, "province_name", a.province,
                    "city_name", a.city, "district_name", a.district, "district_id", a.districtId, "street_id", a.streetId,
                    "street_name", a.street, "auto_detail", a.autoDetail, "status", 1, "status_desc", "",
                    "gender_desc", a.gender == 1 ? "先生" : "女士", "gender", a.gender,
                    "out_of_range", cat.inArea(a.lng, a.lat) ? 0 : 1, "map_type", a.mapType));
        }
        return o("default_address", u.defaultAddressId, "address_list", list);
    }

    private Object saveAddress(Req r, boolean edit) {
        User u = user(r);
        Address a = edit ? address(u, r.num("address_id", 0)) : new Address();
        if (a == null) throw new ApiError(40001, "地址不存在");
        String receiver = r.has("receiver") ? r.str("receiver") : r.str("name");
        String mobile = r.has("receiver_mobile") ? r.str("receiver_mobile") : r.str("address_mobile");
        if (receiver.isEmpty()) throw new ApiError(10001, "联系人不能为空");
        if (!mobile.matches("\\d{11}")) throw new ApiError(10001, "手机号不正确");
        if (text(r, "address_name").isEmpty()) throw new ApiError(10001, "收货地址不能为空");
        a.receiver = receiver;
        a.mobile = mobile;
        a.gender = r.num(r.has("receiver_gender") ? "receiver_gender" : "address_gender", 0);
        int tag = r.num("address_tag", -1);
        a.tag = tag >= 0 && tag < TAGS.length ? TAGS[tag] : r.str("address_tag");
        a.name = text(r, "address_name");
        a.detail = text(r, "address_detail");
        a.province = text(r, "address_province_name");
        a.city = text(r, "address_city_name");
        a.district = text(r, "address_district_name");
        a.districtId = r.num("address_district_id", 0);
        a.street = text(r, "address_street_name");
        a.streetId = r.num("address_street_id", 0);
        a.autoDetail = text(r, "auto_detail");
        a.mapType = text(r, "map_type");
        a.cityId = r.num("address_city_id", 0);
        a.lng = dbl(r.str("address_longitude"));
        a.lat = dbl(r.str("address_latitude"));
        if (!edit) {
            a.id = nextId++;
            u.addresses.add(a);
        }
        if ("1".equals(r.str("is_default")) || u.defaultAddressId == 0) {
            u.defaultAddressId = a.id;
        } else if (u.defaultAddressId == a.id) {
            u.defaultAddressId = u.addresses.get(0) == a && u.addresses.size() > 1 ? u.addresses.get(1).id : u.addresses.get(0).id;
        }
        ShopServer.log(hidePhone(u.phone) + (edit ? " edited" : " added") + " address " + a.id + ": " + a.name + a.detail);
        return o("is_success", 1, "desc", edit ? "修改成功" : "添加成功", "address_id", a.id);
    }

    private Object deleteAddress(Req r) {
        User u = user(r);
        Address a = address(u, r.num("address_id", 0));
        if (a == null) throw new ApiError(40001, "地址不存在");
        u.addresses.remove(a);
        if (u.defaultAddressId == a.id) u.defaultAddressId = u.addresses.isEmpty() ? 0 : u.addresses.get(0).id;
        ShopServer.log(hidePhone(u.phone) + " deleted address " + a.id);
        return ok("删除成功");
    }

    private Object coordinates() {
        List<Object> ring = new ArrayList<>();
        for (double[] p : cat.area) ring.add(o("lng", String.valueOf(p[0]), "lat", String.valueOf(p[1])));
        return o("coordinate", List.of(ring), "is_success", 1, "type", "polygon");
    }

    // ------------------------------------------------------------------ home extras

    private Object scrollbar() {
        List<Object> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0 && list.size() < 5; i--) {
            Order order = orders.get(i);
            if (order.status.startsWith("cancel")) continue;
            list.add(o("head_img", order.user.headImg, "duration", 3,
                    "notice", hidePhone(order.user.phone) + " 刚刚购买了" + order.items.get(0).good.name));
        }
        for (String n : cat.notices) {
            if (list.size() >= 2) break;
            list.add(o("head_img", base() + "img/shop.png", "duration", 3, "notice", n));
        }
        return o("interval", 5, "scroll_list", list);
    }

    private Object activityInfo(Req r) {
        User u = optUser(r);
        Catalogue.Activity a = cat.activity;
        return o("is_success", 1, "activityInfo", o("title", a.title, "content", a.content, "id", a.id,
                "images", List.of(o("image_url", base() + "img/activity" + a.id + ".png", "img_width", 600, "img_height", 800)),
                "jump_type", "3", "is_attend", u != null && u.attended.contains(a.id) ? 1 : 0,
                "commodity_info", List.of(String.valueOf(a.gift)), "jump_url", base() + "page/activity.html", "is_force_login", 1));
    }

    private Object joinActivity(Req r) {
        User u = user(r);
        Catalogue.Activity a = cat.activity;
        if (r.num("activity_id", 0) != a.id) throw new ApiError(10001, "活动不存在");
        if (u.attended.contains(a.id)) throw new ApiError(60001, "您已参与过该活动");
        u.attended.add(a.id);
        CartItem ci = new CartItem();
        ci.commId = a.gift;
        ci.num = 1;
        ci.gift = true;
        ci.cartId = nextId++;
        u.cart.put(a.gift, ci);
        ShopServer.log(hidePhone(u.phone) + " joined activity " + a.id + ", gift in cart");
        return ok(cat.good(a.gift).name + "已放入购物车");
    }

    // ------------------------------------------------------------------ orders

    private static String statusDesc(Order order) {
        switch (order.status) {
            case "wait_pay": return "待付款";
            case "paid": return "已付款";
            case "business_received": return "商家已接单";
            case "commodity_ready": return order.type == 3 ? "待自提" : "待收货";
            case "delivery_start": return "配送中";
            case "customer_received": return "待评价";
            case "customer_comment": return "已完成";
            case "cancel_pay_timeout": return "支付超时，订单已取消";
            default: return "已取消";
        }
    }

    private static String typeDesc(int type) {
        return type == 1 ? "送货上门" : type == 2 ? "快递配送" : "到店自提";
    }

    private void event(Order order, String text) {
        order.events.add(new String[]{time(System.currentTimeMillis()), text});
    }

    /** Moves an unpaid order past its pay window to cancel_pay_timeout. */
    private void expire(Order order) {
        if (order.status.equals("wait_pay") && System.currentTimeMillis() - order.created > PAY_WINDOW_MS) {
            order.status = "cancel_pay_timeout";
            event(order, "订单超时未支付，已自动取消");
        }
    }

    private List<Order> ordersOf(User u) {
        List<Order> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order order = orders.get(i);
            expire(order);
            if (order.user == u && !order.deleted) list.add(order);
        }
        return list;
    }

    private Order order(Req r) {
        User u = user(r);
        for (Order order : ordersOf(u)) {
            if (order.no.equals(r.str("order_no"))) return order;
        }
        throw new ApiError(30001, "订单不存在");
    }

    private int waitLast(Order order) {
        return order.status.equals("wait_pay")
                ? (int) Math.max(0, (order.created + PAY_WINDOW_MS - System.currentTimeMillis()) / 1000) : 0;
    }

    /** Days from today with hourly slots 09:00-21:00; day value = the day's start (epoch s), slots = seconds into the day. */
    private List<Object> appointDays(long chosenStart) {
        List<Object> days = new ArrayList<>();
        ZonedDateTime now = ZonedDateTime.now(ZONE);
        for (int d = 0; d < 3; d++) {
            LocalDate date = now.toLocalDate().plusDays(d);
            long dayStart = date.atStartOfDay(ZONE).toEpochSecond();
            List<Object> slots = new ArrayList<>();
            for (int h = 9; h < 21; h++) {
                if (dayStart + h * 3600L < now.toEpochSecond() + 3600) continue;
                slots.add(o("name", String.format("%02d:00-%02d:00", h, h + 1), "is_default", 0, "start", h * 3600, "end", (h + 1) * 3600));
            }
            if (slots.isEmpty()) continue;
            days.add(o("name", d == 0 ? "今天" : d == 1 ? "明天" : date.getMonthValue() + "月" + date.getDayOfMonth() + "日",
                    "value", (int) dayStart, "is_default", 0, "appoint_time_list", slots));
        }
        // The slot holding the chosen time is the default, else the first one.
        Map<String, Object> defDay = null, defSlot = null;
        for (Object day : days) {
            @SuppressWarnings("unchecked") Map<String, Object> dm = (Map<String, Object>) day;
            @SuppressWarnings("unchecked") List<Map<String, Object>> slots = (List<Map<String, Object>>) dm.get("appoint_time_list");
            for (Map<String, Object> s : slots) {
                if ((int) dm.get("value") + (int) s.get("start") == chosenStart) {
                    defDay = dm;
                    defSlot = s;
                }
            }
        }
        if (defDay == null && !days.isEmpty()) {
            @SuppressWarnings("unchecked") Map<String, Object> dm = (Map<String, Object>) days.get(0);
            defDay = dm;
            @SuppressWarnings("unchecked") Map<String, Object> s = ((List<Map<String, Object>>) dm.get("appoint_time_list")).get(0);
            defSlot = s;
        }
        if (defDay != null) {
            defDay.put("is_default", 1);
            defSlot.put("is_default", 1);
        }
        return days;
    }

    /** The goods of a checkout: comm_info ids, amounts from the cart (1 if not in it) or the given amount. */
    private List<OrderItem> checkoutItems(User u, String commInfo, int amount) {
        List<OrderItem> items = new ArrayList<>();
        for (int id : ids(commInfo)) {
            Good g = good(id);
            CartItem ci = u.cart.get(id);
            if (g.hidden && (ci == null || !ci.gift)) throw new ApiError(20001, "商品不存在");
            if (soldOut(g)) throw new ApiError(20002, g.name + "已抢光");
            OrderItem it = new OrderItem();
            it.good = g;
            it.amount = amount > 0 ? amount : ci == null ? 1 : ci.num;
            it.unitPrice = ci == null ? g.salePrice() : unit(ci);
            it.originPrice = g.price;
            items.add(it);
        }
        if (items.isEmpty()) throw new ApiError(10001, "请选择商品");
        return items;
    }

    /** Fills the totals of an order from its items and type (self pickup has no delivery fee). */
    private void price(Order order) {
        order.originTotal = 0;
        order.goodsTotal = 0;
        for (OrderItem it : order.items) {
            order.originTotal += it.originPrice * it.amount;
            order.goodsTotal += it.unitPrice * it.amount;
        }
        order.deliveryFee = order.type == 3 || order.goodsTotal >= cat.delivery.free_over ? 0 : cat.delivery.fee;
        order.pay = order.goodsTotal + order.deliveryFee;
    }

    private List<Object> priceInfo(Order order) {
        return Arrays.asList(o("name", "商品金额", "value", order.originTotal),
                o("name", "优惠", "value", order.originTotal - order.goodsTotal),
                o("name", "配送费", "value", order.deliveryFee), o("name", "打包费", "value", 0),
                o("name", "实付", "value", order.pay));
    }

    private static double distance(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Map<String, Object> defaultAddress(Address a) {
        if (a == null) return o("id", 0, "default_desc", "请添加收货地址");
        return o("id", a.id, "receiver", a.receiver, "gender", String.valueOf(a.gender), "mobile", a.mobile,
                "address", a.name, "address_detail", a.detail, "default_desc", "", "province_name", a.province,
                "city_name", a.city, "district_name", a.district);
    }

    private Object fillOrder(Req r) {
        User u = user(r);
        boolean single = !r.has("req_type");
        Order order = new Order();
        order.type = single ? 2 : "delivery".equals(r.str("req_type")) ? 1 : 3;
        order.items.addAll(checkoutItems(u, r.str("comm_info"), single ? 1 : 0));
        price(order);
        Address a = address(u, r.num("address_id", 0));
        if (a == null) a = address(u, u.defaultAddressId);
        boolean at = a != null || r.has("longitude") && r.has("latitude");
        double lng = a != null ? a.lng : dbl(r.str("longitude")), lat = a != null ? a.lat : dbl(r.str("latitude"));
        List<Object> stores = new ArrayList<>();
        for (Catalogue.Store s : cat.stores) {
            stores.add(o("business_address_id", s.id, "province_name", s.province, "city_name", s.city,
                    "district_name", s.district, "address_detail", s.detail, "address", s.address,
                    "distance", at ? (int) distance(lng, lat, s.lng, s.lat) : 0,
                    "position", Arrays.asList(String.valueOf(s.lng), String.valueOf(s.lat))));
        }
        List<Object> comms = new ArrayList<>();
        int num = 0;
        for (OrderItem it : order.items) {
            CartItem ci = u.cart.get(it.good.id);
            num += it.amount;
            comms.add(o("comm_id", it.good.id, "list_img", img(it.good), "title", it.good.name, "specs", it.good.specs,
                    "origin_price", it.originPrice, "discount_price", it.unitPrice, "origin_total_price", it.originPrice * it.amount,
                    "cart_item_id", ci == null ? 0L : ci.cartId, "amount", it.amount, "price", it.unitPrice,
                    "total_price", it.unitPrice * it.amount, "favourable_price", (it.originPrice - it.unitPrice) * it.amount));
        }
        return o("order_type", single ? 2 : 1, "fill_order_type", o("delivery", "送货上门", "self_raising", "到店自提"),
                "default_address", defaultAddress(a), "user_info", o("user_name", u.nick, "mobile", u.phone),
                "comm_num", num, "total_price", order.goodsTotal, "delivery_fee", order.deliveryFee,
                "add_delivery_price", order.pay, "business_address_list", stores, "comm_list", comms,
                "price_info", priceInfo(order), "pay_method", Arrays.asList(o("name", "微信支付", "value", 2), o("name", "支付宝", "value", 1)),
                "appoint_time", appointDays(0));
    }

    private Object markBoom(Req r) {
        User u = user(r);
        Good g = good(r.num("comm_id", 0));
        int amount = r.num("amount", 1);
        if (amount < 1) throw new ApiError(10001, "商品数量不正确");
        Order order = new Order();
        order.type = 2;
        order.items.addAll(checkoutItems(u, String.valueOf(g.id), amount));
        price(order);
        return o("comm_id", String.valueOf(g.id), "amount", amount, "origin_total_price", order.originTotal,
                "add_delivery_price", order.pay, "delivery_price", order.deliveryFee,
                "favourable_price", order.originTotal - order.goodsTotal, "pay_price", order.pay, "origin_price", g.price);
    }

    private Object createOrder(Req r) {
        User u = user(r);
        String payMethod = r.str("pay_method");
        if (!payMethod.equals("1") && !payMethod.equals("2")) throw new ApiError(10001, "请选择支付方式");
        Order order = new Order();
        order.user = u;
        boolean single = !r.has("order_type");
        order.type = single ? 2 : "delivery".equals(r.str("order_type")) ? 1 : 3;
        order.items.addAll(checkoutItems(u, r.str("comm_info"), single ? Math.max(1, r.num("boom_comm_amount", 1)) : 0));
        if (order.type == 3) {
            order.store = cat.store(r.num("business_address_id", 0));
            if (order.store == null) throw new ApiError(10001, "请选择您的自提点地址");
            if (!r.has("user_name") || !r.str("mobile").matches("\\d{11}")) throw new ApiError(10001, "请填写您的姓名和手机号");
            order.userName = r.str("user_name");
            order.mobile = r.str("mobile");
        } else {
            order.address = address(u, r.num("address_id", 0));
            if (order.address == null) throw new ApiError(10001, "请完善您的收货地址");
            order.userName = order.address.receiver;
            order.mobile = order.address.mobile;
            order.store = cat.stores.get(0);
        }
        if (order.type != 2) {
            order.appointStart = r.num("appoint_time_start", 0);
            order.appointEnd = r.num("appoint_time_end", 0);
            if (order.appointStart <= 0 || order.appointEnd <= order.appointStart) throw new ApiError(10001, "请选择配送时间");
        }
        price(order);
        order.payMethod = payMethod;
        order.remark = r.str("remark");
        order.created = System.currentTimeMillis();
        order.no = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(ZonedDateTime.now(ZONE)) + (nextId++);
        event(order, "订单已提交，等待支付");
        orders.add(order);
        if (!single) {
            for (OrderItem it : order.items) u.cart.remove(it.good.id);
        }
        ShopServer.log(hidePhone(u.phone) + " created order " + order.no + " (" + typeDesc(order.type) + "), ¥" + yuan(order.pay) + ", unpaid");
        return payParams(order, payMethod);
    }

    /** Pay launch data for an unpaid order: WeChat fields (pay_method 2) or an Alipay order string (1). */
    private Object payParams(Order order, String payMethod) {
        if (!order.status.equals("wait_pay")) throw new ApiError(30002, "订单已" + statusDesc(order) + "，无法支付");
        if (!payMethod.equals("1") && !payMethod.equals("2")) throw new ApiError(10001, "请选择支付方式");
        order.payMethod = payMethod;
        if (payMethod.equals("2")) {
            Map<String, Object> p = new LinkedHashMap<>();
            // These WeChat fields are made up locally: prepayid is "wx" plus the order number, not
            // an id issued by WeChat Pay. The sign is the upper-case MD5 of the fields joined in
            // insertion order with no merchant key. The IWXAPI made by WXAPIFactory in this
            // program sends none of it and answers false.
            p.put("appid", "shop-server-appid");
            p.put("partnerid", "shop-server-partner");
            p.put("prepayid", "wx" + order.no);
            p.put("package", "Sign=WXPay");
            p.put("noncestr", hex(8));
            p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder s = new StringBuilder();
            for (Map.Entry<String, Object> e : p.entrySet()) s.append(e.getKey()).append('=').append(e.getValue()).append('&');
            p.put("sign", md5(s.toString()));
            ShopServer.log("WeChat pay params for " + order.no);
            return o("order_no", order.no, "pay_method", "2", "payInter_info", p);
        }
        // The Alipay order string only has the shape of a real one: its sign is an MD5 of the
        // unencoded string rather than a key signature Alipay could verify, and nothing is sent to
        // Alipay.
        String info = "app_id=shop-server-appid&method=alipay.trade.app.pay&charset=utf-8&timestamp="
                + time(System.currentTimeMillis()).replace(' ', '+') + "&biz_content={\"out_trade_no\":\"" + order.no
                + "\",\"total_amount\":\"" + yuan(order.pay) + "\",\"subject\":\"" + cat.shop.name + "订单\"}";
        ShopServer.log("Alipay order string for " + order.no);
        return o("order_no", order.no, "pay_method", "1", "payInter_info", info + "&sign=" + md5(info));
    }

    private Map<String, Object> orderRow(Order order) {
        List<String> imgs = new ArrayList<>();
        int num = 0;
        for (OrderItem it : order.items) {
            imgs.add(img(it.good));
            num += it.amount;
        }
        return o("create_time", time(order.created), "order_no", order.no, "address_mobile", Long.parseLong(order.mobile),
                "order_type", order.type, "order_type_desc", typeDesc(order.type),
                "desc", o("amount_desc", "共" + num + "件商品 实付", "pay_price", order.pay), "wait_last_time", waitLast(order),
                "order_status", order.status, "order_status_desc", statusDesc(order), "commodity_img_list", imgs,
                "delivery_status", order.status.equals("delivery_start") ? 1 : 0,
                "delivery_company", order.deliveryCompany, "delivery_no", order.deliveryNo);
    }

    private Object orderList(Req r) {
        User u = user(r);
        String type = r.str("type");
        List<Order> list = new ArrayList<>();
        for (Order order : ordersOf(u)) {
            String s = order.status;
            boolean match = type.isEmpty()
                    || type.equals("wait_pay") && s.equals("wait_pay")
                    || type.equals("paid") && (s.equals("paid") || s.equals("business_received"))
                    || type.equals("commodity_ready") && (s.equals("commodity_ready") || s.equals("delivery_start"))
                    || type.equals("customer_received") && s.equals("customer_received");
            if (match) list.add(order);
        }
        int size = 10, page = Math.max(1, r.num("page", 1));
        int total = Math.max(1, (list.size() + size - 1) / size);
        List<Object> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) rows.add(orderRow(list.get(i)));
        return o("total_order_page", total, "next_page_num", page < total ? page + 1 : 0, "now_page_order_amount", rows.size(),
                "now_page_num", page, "is_show_more_button", false, "total_order_amount", list.size(),
                "order_show_limit", "", "order_list", rows);
    }

    private String sendTime(Order order) {
        if (order.appointStart == 0) return "";
        ZonedDateTime s = Instant.ofEpochSecond(order.appointStart).atZone(ZONE);
        long days = s.toLocalDate().toEpochDay() - LocalDate.now(ZONE).toEpochDay();
        String day = days == 0 ? "今天" : days == 1 ? "明天" : s.getMonthValue() + "月" + s.getDayOfMonth() + "日";
        return day + " " + HM.format(s) + "-" + HM.format(Instant.ofEpochSecond(order.appointEnd).atZone(ZONE));
    }

    private Object orderDetail(Req r) {
        Order order = order(r);
        boolean unpaid = order.status.equals("wait_pay");
        Catalogue.Store s = order.store;
        Address a = order.address;
        List<Object> comms = new ArrayList<>();
        for (OrderItem it : order.items) {
            comms.add(o("commodity_id", String.valueOf(it.good.id), "img", img(it.good), "name", it.good.name,
                    "specs", it.good.specs, "unit_price", it.unitPrice, "amount", it.amount, "total_price", it.unitPrice * it.amount,
                    "origin_price", it.originPrice, "origin_total_price", it.originPrice * it.amount));
        }
        Map<String, Object> address = a == null
                ? o("user_name", order.userName, "gender_desc", "", "mobile", order.mobile, "province_name", s.province,
                "city_name", s.city, "district_name", s.district, "prefix_address", s.city + s.district + s.address, "detail_address", s.detail)
                : o("user_name", a.receiver, "gender_desc", a.gender == 1 ? "先生" : "女士", "mobile", a.mobile,
                "province_name", a.province, "city_name", a.city, "district_name", a.district,
                "prefix_address", a.city + a.district + a.name, "detail_address", a.detail);
        return o("order_no", order.no, "order_status", order.status, "order_status_desc", statusDesc(order),
                "pay_status", unpaid ? "支付未完成" : order.status.startsWith("cancel") ? "订单已取消" : "支付成功",
                "remark", order.remark, "package_status", order.type == 2 ? "包裹将由快递送达" : "",
                "address_mobile", Long.parseLong(order.mobile), "delivery_company", order.deliveryCompany,
                "delivery_no", order.deliveryNo, "send_time", sendTime(order), "order_type", order.type,
                "wait_last_time", waitLast(order),
                "detail_text", unpaid ? "请在" + (waitLast(order) / 60 + 1) + "分钟内完成支付，超时订单将自动取消" : statusDesc(order),
                "sub_desc", unpaid ? "订单金额¥" + yuan(order.pay) + "，超时未支付将自动取消" : "",
                "pay_method", "2".equals(order.payMethod) ? "微信支付" : "支付宝", "create_time", time(order.created),
                "desc", unpaid ? "订单待支付" : statusDesc(order),
                "business_info", o("name", s.name, "mobile", s.mobile, "head_imgs", base() + "img/shop.png",
                        "province_name", s.province, "city_name", s.city, "district_name", s.district,
                        "prefix_address", s.city + s.district + s.address, "detail_address", s.detail,
                        "position", o("latitude", String.valueOf(s.lat), "longitude", String.valueOf(s.lng))),
                "address", address, "commodity_list", comms, "price_info", priceInfo(order),
                "share_info", o("title", "我在" + cat.shop.name + "买了新鲜好货", "content", order.items.get(0).good.name + "等" + order.items.size() + "件商品",
                        "img_url", img(order.items.get(0).good), "jump_url", base() + "page/share.html"));
    }

    private Object cancel(Req r) {
        Order order = order(r);
        String type = r.str("req_type");
        if (type.equals("cancelReason")) {
            List<Object> reasons = new ArrayList<>();
            for (int i = 0; i < CANCEL_REASONS.length; i++) reasons.add(o("key", i + 1, "value", CANCEL_REASONS[i]));
            return o("is_success", 1, "order_no", order.no, "refund_reason", reasons);
        }
        if (type.equals("delete")) {
            if (!order.status.startsWith("cancel") && !order.status.equals("customer_received") && !order.status.equals("customer_comment")) {
                throw new ApiError(30002, "订单当前状态不可删除");
            }
            order.deleted = true;
            ShopServer.log(hidePhone(order.user.phone) + " deleted order " + order.no);
            return ok("删除成功");
        }
        int reason = r.num("reason_id", 1);
        switch (order.status) {
            case "wait_pay": order.status = "cancel_before_pay"; break;
            case "paid": order.status = "cancel_before_br"; break;
            case "business_received": case "commodity_ready": order.status = "cancel_after_ar"; break;
            default: throw new ApiError(30002, "订单当前状态不可取消");
        }
        event(order, "订单已取消：" + CANCEL_REASONS[Math.max(1, Math.min(reason, CANCEL_REASONS.length)) - 1]);
        ShopServer.log(hidePhone(order.user.phone) + " cancelled order " + order.no);
        return ok("取消成功");
    }

    private Object orderAgain(Req r) {
        Order order = order(r);
        int added = 0;
        for (OrderItem it : order.items) {
            Good g = it.good;
            if (g.hidden || g.commodity_type == 3 || soldOut(g)) continue;
            addToCart(order.user, g, it.amount);
            added++;
        }
        if (added == 0) throw new ApiError(20002, "订单中的商品暂时无法购买");
        ShopServer.log(hidePhone(order.user.phone) + " bought order " + order.no + " again");
        return ok("已加入购物车");
    }

    private Object appointTime(Req r) {
        Order order = order(r);
        if (order.type == 2) throw new ApiError(30002, "快递订单无需选择时间");
        if ("time_list".equals(r.str("req_type"))) {
            return o("appoint_time", appointDays(order.appointStart));
        }
        if (!Arrays.asList("wait_pay", "paid", "business_received", "commodity_ready").contains(order.status)) {
            throw new ApiError(30002, "订单当前状态不可修改时间");
        }
        long start = r.num("appoint_time_start", 0), end = r.num("appoint_time_end", 0);
        if (start <= 0 || end <= start) throw new ApiError(10001, "请您选择时间");
        order.appointStart = start;
        order.appointEnd = end;
        event(order, "送达时间修改为" + sendTime(order));
        ShopServer.log(hidePhone(order.user.phone) + " moved order " + order.no + " to " + sendTime(order));
        return ok("配送时间修改成功");
    }

    private Object deliveryInfo(Req r) {
        Order order = order(r);
        List<Object> data = new ArrayList<>();
        for (int i = order.events.size() - 1; i >= 0; i--) {
            data.add(o("time", order.events.get(i)[0], "context", order.events.get(i)[1]));
        }
        String company = order.deliveryCompany.isEmpty() ? cat.shop.name + "配送" : order.deliveryCompany;
        String no = order.deliveryNo.isEmpty() ? order.no : order.deliveryNo;
        int status = order.status.equals("customer_received") || order.status.equals("customer_comment") ? 4
                : order.status.equals("delivery_start") ? 2 : 1;
        // The reply only takes the form of a parcel-tracking result. No courier service is asked:
        // its lines are the order's own events, newest first, and the tracking number falls back
        // to the order number until moveOrder has set one.
        return o("is_success", 1, "delivery_info", o("showapi_res_error", "", "showapi_res_id", hex(8), "showapi_res_code", 0,
                "showapi_res_body", o("update", System.currentTimeMillis(), "updateStr", time(System.currentTimeMillis()),
                        "dataSize", data.size(), "msg", "查询成功", "flag", true, "expSpellName", "local",
                        "logo", base() + "img/shop.png", "status", status, "tel", cat.shop.mobile, "upgrade_info", "",
                        "fee_num", 0, "queryTimes", 1, "ret_code", 0, "mailNo", no, "expTextName", company,
                        "data", data, "possibleExpList", new ArrayList<>())));
    }

    private Object comment(Req r) {
        Order order = order(r);
        if (!order.status.equals("customer_received")) throw new ApiError(30002, "订单暂不可评价");
        if ("fill_comment".equals(r.str("req_type"))) {
            List<Object> list = new ArrayList<>();
            for (OrderItem it : order.items) {
                list.add(o("commodity_id", it.good.id, "list_img", img(it.good), "name", it.good.name, "specs", it.good.specs,
                        "rating", 1, "content", "", "default_rating", 1));
            }
            return o("bussiness_info", o("delivery_time", sendTime(order), "head_img", base() + "img/shop.png",
                            "name", order.store.name, "rating_desc", "非常满意", "default_rating", 5),
                    "order_score", o("rating_desc", "非常满意", "default_rating", 5),
                    "order_info", o("order_type_desc", typeDesc(order.type), "order_type", order.type),
                    "order_commodity_list", list);
        }
        if (!"submit_comment".equals(r.str("req_type"))) throw new ApiError(10001, "req_type不正确");
        int business = r.num("bussiness_rating", 0), rating = r.num("order_rating", 0);
        if (business < 1 || business > 5 || rating < 1 || rating > 5) throw new ApiError(10001, "评分不正确");
        try {
            JsonElement parsed = JsonParser.parseString(r.str("order_commodity_list"));
            JsonArray arr = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
            for (JsonElement e : arr) {
                JsonObject c = e.getAsJsonObject();
                for (OrderItem it : order.items) {
                    if (it.good.id == c.get("commodity_id").getAsInt()) {
                        it.rating = c.has("rating") ? c.get("rating").getAsInt() : 1;
                        it.comment = c.has("content") ? c.get("content").getAsString() : "";
                    }
                }
            }
        } catch (RuntimeException e) {
            throw new ApiError(10001, "订单商品评价不正确");
        }
        int pictures = 0;
        for (Part p : r.files) {
            if (p.field.startsWith(order.no + "_")) {
                store(p);
                pictures++;
            }
        }
        order.businessRating = business;
        order.orderRating = rating;
        order.status = "customer_comment";
        event(order, "订单已评价");
        ShopServer.log(hidePhone(order.user.phone) + " rated order " + order.no + " " + rating + "/5 with " + pictures + " pictures");
        return ok("评价成功");
    }

    // ------------------------------------------------------------------ refunds

    private static boolean refundable(Order order) {
        return Arrays.asList("paid", "business_received", "commodity_ready", "delivery_start", "customer_received",
                "customer_comment").contains(order.status);
    }

    private OrderItem refundItem(Order order, int commId) {
        if (!refundable(order)) throw new ApiError(50001, "订单暂不可退款");
        for (OrderItem it : order.items) {
            if (it.good.id == commId) return it;
        }
        throw new ApiError(20001, "商品不存在");
    }

    private Object refundLists(Req r) {
        User u = user(r);
        if ("refund_record_list".equals(r.str("req_type"))) {
            List<Object> list = new ArrayList<>();
            for (int i = refunds.size() - 1; i >= 0; i--) {
                Refund rf = refunds.get(i);
                if (rf.order.user != u) continue;
                list.add(o("refund_no", rf.no, "refund_status", refundStatus(rf), "refund_desc", "退款金额¥" + yuan(rf.price),
                        "refund_commodity", o("name", rf.item.good.name, "spec", rf.item.good.specs, "list_img", img(rf.item.good),
                                "refund_amount", rf.amount)));
            }
            return list;
        }
        List<Object> list = new ArrayList<>();
        for (Order order : ordersOf(u)) {
            if (!refundable(order)) continue;
            List<Object> comms = new ArrayList<>();
            for (OrderItem it : order.items) {
                if (it.amount - it.refundedAmount <= 0) continue;
                comms.add(o("comm_id", it.good.id, "list_img", img(it.good), "name", it.good.name, "spec", it.good.specs,
                        "price", it.unitPrice, "remain_amount", it.amount - it.refundedAmount));
            }
            if (!comms.isEmpty()) list.add(o("order_no", order.no, "create_time", time(order.created), "commodity_list", comms));
        }
        return o("refund_order_list_desc", "仅显示可申请退款的订单", "refund_order_list", list);
    }

    private Object fillRefund(Req r) {
        Order order = order(r);
        OrderItem it = refundItem(order, r.num("comm_id", 0));
        int remain = it.amount - it.refundedAmount;
        int total = it.unitPrice * it.amount;
        if (r.has("amount")) {
            int amount = Math.max(1, Math.min(r.num("amount", remain), remain));
            return o("amount", amount, "plus", amount < remain ? 1 : 0, "minus", amount > 1 ? 1 : 0,
                    "total_price", it.unitPrice * amount);
        }
        Map<String, Object> ratios = new LinkedHashMap<>(), reasons = new LinkedHashMap<>();
        for (int i = 0; i < 5; i++) {
            ratios.put(String.valueOf(i + 1), RATIOS[i]);
            reasons.put(String.valueOf(i + 1), REFUND_REASONS[i]);
        }
        return o("is_success", 1, "desc", "", "question_list", ratios, "refund_list", reasons,
                "comm_info", o("discount_price", it.unitPrice, "total_price", total, "price", it.originPrice, "amount", it.amount,
                        "remain_price", total - it.refundedPrice, "title", it.good.name, "specs", it.good.specs, "list_img", img(it.good)));
    }

    private Object submitRefund(Req r) {
        Order order = order(r);
        OrderItem it = refundItem(order, r.num("comm_id", 0));
        int amount = r.num("refund_amonut", 0), price = r.num("refund_price", 0);
        int ratio = r.num("problem_ratio", 0), choose = r.num("refund_choose", 0);
        if (amount < 1 || amount > it.amount - it.refundedAmount) throw new ApiError(50001, "退款数量不正确");
        if (price <= 0 || price > it.unitPrice * it.amount - it.refundedPrice) throw new ApiError(50001, "退款金额不正确");
        if (ratio < 1 || ratio > 5) throw new ApiError(10001, "请选择问题比例");
        if (choose < 1 || choose > 5) throw new ApiError(10001, "请选择退款原因");
        if (!r.has("refund_reason")) throw new ApiError(10001, "请填写退款理由");
        // A refund is only recorded. No endpoint moves its status past checking, and no money goes
        // back through WeChat Pay or Alipay; only the item's refunded amount and price grow, which
        // limits later requests.
        Refund rf = new Refund();
        rf.no = "TK" + order.no + (nextId++);
        rf.order = order;
        rf.item = it;
        rf.amount = amount;
        rf.price = price;
        rf.question = RATIOS[ratio - 1];
        rf.reason = REFUND_REASONS[choose - 1];
        rf.text = r.str("refund_reason");
        rf.created = System.currentTimeMillis();
        for (Part p : r.files) rf.imgs.add(store(p));
        it.refundedAmount += amount;
        it.refundedPrice += price;
        refunds.add(rf);
        event(order, "申请退款：" + it.good.name + " x" + amount);
        ShopServer.log(hidePhone(order.user.phone) + " asked refund " + rf.no + " ¥" + yuan(price) + " with " + rf.imgs.size() + " pictures");
        return o("refund_no", rf.no, "refund_description", "退款申请已提交，退款金额¥" + yuan(price),
                "refund_result_desc", "商家将在24小时内处理您的申请", "is_success", 1, "is_refund", 1, "add_result", 1);
    }

    private static String refundStatus(Refund rf) {
        return rf.status.equals("checking") ? "退款审核中" : rf.status;
    }

    private Object refundDetail(Req r) {
        User u = user(r);
        for (Refund rf : refunds) {
            if (rf.order.user == u && rf.no.equals(r.str("refund_no"))) {
                return o("refund_no", rf.no, "refund_status", refundStatus(rf), "create_time", time(rf.created),
                        "refund_reason", rf.reason + "：" + rf.text, "refund_question", rf.question, "refund_price", (double) rf.price,
                        "refund_img", rf.imgs,
                        "refund_speed", o("create", o("time", time(rf.created), "status", "提交申请", "is_default", 1, "statusDesc", "退款申请已提交"),
                                "checked", o("time", "", "status", "商家审核", "is_default", 0, "statusDesc", "等待商家审核")));
            }
        }
        throw new ApiError(50002, "退款单不存在");
    }

    // ------------------------------------------------------------------ messages

    private Object messages(User u) {
        Map<String, Object> pack = null;
        List<Object> history = new ArrayList<>();
        for (Order order : ordersOf(u)) {
            boolean active = Arrays.asList("wait_pay", "paid", "business_received", "commodity_ready", "delivery_start").contains(order.status);
            List<Object> comms = new ArrayList<>();
            int num = 0;
            for (OrderItem it : order.items) {
                num += it.amount;
                comms.add(o("img", img(it.good), "name", it.good.name, "specs", it.good.specs, "amount", it.amount,
                        "unit_price", it.unitPrice, "total_price", it.unitPrice * it.amount, "original_price", it.originPrice));
            }
            Map<String, Object> m = o("order_status_desc", statusDesc(order), "commodity_price", String.valueOf(order.pay),
                    "head_img", base() + "img/shop.png", "time", time(order.created), "title", order.store.name,
                    "order_desc", "订单号：" + order.no, "commodity_desc", "共" + num + "件商品", "commodity_list", comms);
            if (active && pack == null) {
                m.put("button_desc", "继续逛逛");
                m.put("guide_desc", order.status.equals("wait_pay") ? "请在" + (waitLast(order) / 60 + 1) + "分钟内完成支付" : "商家正在为您备货");
                pack = m;
            } else {
                history.add(m);
            }
        }
        return o("order_package", pack, "order_history", history, "history_title", "历史订单");
    }
}
