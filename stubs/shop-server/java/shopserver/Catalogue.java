package shopserver;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shop server stand-in's catalogue: categories, goods (prices in fen), stores, delivery area
 * and the app version on offer, read from shop-catalogue.json (class path resource, else the
 * data folder beside the sources).
 */
public class Catalogue {
    public static class Shop { public String name; public String mobile; public String notice; }
    public static class Delivery { public int fee; public int free_over; }
    public static class Version { public int version_code; public String version_name; public String update_content; public String is_force = "0"; }
    public static class Category { public int id; public String name; public List<Category> subs = new ArrayList<>(); }
    public static class Good {
        public int id; public String name; public String desc; public int category;
        public int price; public int discount_price; public Integer flash_price; public int flash_stock;
        public int commodity_type = 1; public boolean hidden;
        public String unit; public String specs; public String origin; public int month_sale;

        public boolean isFlash() { return flash_price != null; }
        /** The price a buyer pays for one piece now. */
        public int salePrice() { return isFlash() ? flash_price : discount_price; }
    }
    public static class Activity { public int id; public String title; public String content; public int gift; }
    public static class City { public int city_id; public String city_name; }
    public static class Store {
        public int id; public String name; public String mobile; public String province; public String city;
        public String district; public String address; public String detail; public double lng; public double lat;
    }

    public Shop shop;
    public Delivery delivery;
    public Version version;
    public List<Category> categories = new ArrayList<>();
    public List<Good> goods = new ArrayList<>();
    public List<Integer> banners = new ArrayList<>();
    public List<String> hot_words = new ArrayList<>();
    public List<String> notices = new ArrayList<>();
    public Activity activity;
    public List<City> cities = new ArrayList<>();
    public List<double[]> area = new ArrayList<>();
    public List<Store> stores = new ArrayList<>();

    private transient Map<Integer, Good> byId;

    public static Catalogue load() {
        try (InputStream in = Catalogue.class.getResourceAsStream("/shop-catalogue.json")) {
            Reader reader;
            if (in != null) {
                reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            } else {
                reader = Files.newBufferedReader(Path.of("stubs/shop-server/data/shop-catalogue.json"), StandardCharsets.UTF_8);
            }
            try (Reader r = reader) {
                Catalogue c = new Gson().fromJson(r, Catalogue.class);
                c.byId = new LinkedHashMap<>();
                for (Good g : c.goods) {
                    c.byId.put(g.id, g);
                }
                return c;
            }
        } catch (Exception e) {
            throw new IllegalStateException("shop-catalogue.json could not be read", e);
        }
    }

    public Good good(int id) {
        return byId.get(id);
    }

    public Category top(int id) {
        for (Category c : categories) {
            if (c.id == id) return c;
        }
        return null;
    }

    /** Top category that holds the given sub category id. */
    public Category topOf(int subId) {
        for (Category c : categories) {
            for (Category s : c.subs) {
                if (s.id == subId) return c;
            }
        }
        return null;
    }

    public Category sub(int id) {
        Category top = topOf(id);
        if (top == null) return null;
        for (Category s : top.subs) {
            if (s.id == id) return s;
        }
        return null;
    }

    /** Listed goods of a sub category, or of every sub of a top category. */
    public List<Good> goodsIn(int categoryId) {
        List<Good> list = new ArrayList<>();
        Category top = top(categoryId);
        for (Good g : goods) {
            if (g.hidden) continue;
            if (top != null ? topOf(g.category) == top : g.category == categoryId) {
                list.add(g);
            }
        }
        return list;
    }

    public List<Good> listed() {
        List<Good> list = new ArrayList<>();
        for (Good g : goods) {
            if (!g.hidden) list.add(g);
        }
        return list;
    }

    public Store store(int id) {
        for (Store s : stores) {
            if (s.id == id) return s;
        }
        return null;
    }

    /** Ray casting test of a point against the delivery area polygon. */
    public boolean inArea(double lng, double lat) {
        boolean inside = false;
        for (int i = 0, j = area.size() - 1; i < area.size(); j = i++) {
            double[] a = area.get(i), b = area.get(j);
            if ((a[1] > lat) != (b[1] > lat) && lng < (b[0] - a[0]) * (lat - a[1]) / (b[1] - a[1]) + a[0]) {
                inside = !inside;
            }
        }
        return inside;
    }
}
