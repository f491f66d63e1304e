/*
 * Drives the app's address screens under Robolectric against the shop test server from
 * ShopTestBase, then checks what the screens show and what the server and local storage hold. Each
 * test logs in, seeds server addresses through api and addOnServer, and often stores a location
 * with storeFixAddress. It then opens activities with open, follows each started intent with next,
 * and reads list rows through the adapter with row and text. The token field must be set by logIn
 * before api is called. System properties built from FIX are set by one test and cleared after
 * every test by clearFix.
 */
package com.garmevan.fresh;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garmevan.fresh.ui.home.address.activity.AddAddressActivity;
import com.garmevan.fresh.ui.home.address.activity.EditAddressActivity;
import com.garmevan.fresh.ui.home.address.activity.HomeSelectAddressActivity;
import com.garmevan.fresh.ui.home.address.addressBean.LocationBean;
import com.garmevan.fresh.ui.home.address.activity.MyShippingAddressActivity;
import com.garmevan.fresh.ui.home.address.activity.SelectAddressActivity;
import com.garmevan.fresh.ui.home.address.addressBean.MyShippingAddress;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.order.downorder.OrderDownActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address jobs: home delivery address, the address list, add, pick a location, edit, delete. */
public class AddressJobsTest extends ShopTestBase {
    /**
     * Key/value pairs: even indexes are key suffixes and odd indexes their values, set as
     * "fresh.location.<key>" system properties by the add test. The pois value lists places as
     * name|address entries split by ';', and the add test expects 海岸城 with 文心五路33号 to come back as
     * the saved address and its auto_detail.
     */
    private static final String[] FIX = {"latitude", "22.54", "longitude", "113.95", "city", "深圳市",
            "cityCode", "340", "address", "在科技园附近", "province", "广东省", "district", "南山区",
            "pois", "深圳湾公园|滨海大道;海岸城|文心五路33号"};
    /**
     * Set by logIn at the start of every test; api sends it as cy_token, so it must be set before
     * any server call.
     */
    private String token;

    /**
     * Runs after every test, including tests that never set the properties; clearing a property
     * that is absent does nothing.
     */
    @After
    public void clearFix() {
        // Steps by two so only the key entries are visited.
        for (int i = 0; i < FIX.length; i += 2) {
            System.clearProperty("fresh.location." + FIX[i]);
        }
    }

    /** A request to the shop server as the logged-in user, for setting up and reading its state. */
    private JsonObject api(String path, String... keyValues) throws Exception {
        // keyValues are alternating names and values; an odd count makes keyValues[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        FormBody.Builder form = new FormBody.Builder().add("cy_token", token);
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request request = new Request.Builder().url(server.baseUrl() + "api/" + path).post(form.build()).build();
        // Blocks until the whole reply body has been read as a string.
        String body = new OkHttpClient().newCall(request).execute().body().string();
        // Only the data member is returned; Gson gives null if the reply has none.
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
    }

    /**
     * Creates a non-default address with a fixed phone, detail 2栋 and the same district and
     * coordinates as the stored fix. It returns the server's address_id so tests can compare it
     * with the locally stored shipping address.
     */
    private int addOnServer(String receiver, String name) throws Exception {
        return api("user/addaddress", "receiver", receiver, "receiver_mobile", "13912345678", "address_name", name,
                "address_detail", "2栋", "address_province_name", "广东省", "address_city_name", "深圳市",
                "address_district_name", "南山区", "address_city_id", "340", "address_longitude", "113.95",
                "address_latitude", "22.54", "address_tag", "0", "is_default", "0").get("address_id").getAsInt();
    }

    private JsonArray serverAddresses() throws Exception {
        // Asks as the user-center caller; tests rely only on the size and the first element.
        return api("user/selectaddress", "req_from", "user_center").getAsJsonArray("address_list");
    }

    /** The address the app stores from a location fix. */
    private void storeFixAddress() {
        // Stores 科技园 as the current area with empty contact fields; the home tab is then expected
        // to show " 科技园 ".
        MyUtil.setStorageAddress(context(), 0, "广东省", "深圳市", "南山区", "科技园", "", "113.95", "22.54",
                "", "", "", 340, 0, 0, 0);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the lifecycle through resume, so views and listeners exist when the
        // activity is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // Robolectric removes the intent it returns, so each call yields the next started
        // activity, or null if none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row from the adapter with no recycled view, so rows can be read and
        // clicked even if the ListView has laid out no children.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void homeAddressChoiceIsStoredAndReloadsTheHomeTab() throws Exception {
        token = logIn();
        int id = addOnServer("李四", "海岸城");
        storeFixAddress();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView homeText = home.findViewById(R.id.text_home);
        assertEquals(" 科技园 ", homeText.getText().toString());

        homeText.performClick();
        Intent intent = next(home);
        assertEquals(HomeSelectAddressActivity.class.getName(), intent.getComponent().getClassName());
        HomeSelectAddressActivity select = open(HomeSelectAddressActivity.class, intent);
        ListView cities = select.findViewById(R.id.lv_city);
        ListView addresses = select.findViewById(R.id.lv_address);
        // Waits for the server-loaded data: two cities and the single address added above.
        waitFor(() -> cities.getCount() == 2 && addresses.getCount() == 1);

        select.findViewById(R.id.tv_city).performClick();
        assertEquals(View.VISIBLE, cities.getVisibility());
        // Choosing the second city is expected to change the label and store city id 257.
        shadowOf(cities).performItemClick(1);
        assertEquals("广州市", ((TextView) select.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("257", MyUtil.getCityId(context()));

        View row = row(addresses, 0);
        assertEquals("李四 13912345678", text(row, R.id.tv_name));
        // Tapping the row stores that address as the shipping address and finishes the picker.
        row.findViewById(R.id.rlt_address_list).performClick();
        assertEquals(id, MyUtil.getShippingAddress(context()).id);
        assertTrue(select.isFinishing());
        // Drains the main looper so the home screen's pending update runs before its label is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(" 海岸城 ", homeText.getText().toString());

        // Builds a location and stores its string form as address data. With coarse location
        // granted, the reopened picker can list it in lv_location.
        LocationBean fix = new LocationBean();
        fix.setName("深圳湾公园");
        fix.setAddress_longitude("113.94");
        fix.setAddress_latitude("22.52");
        fix.setCityCode("340");
        fix.setCityName("深圳市");
        new SharedPreferencesUtil(context()).setAddressData(fix.toString());
        shadowOf(select.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // Reopens with the same intent so the picker starts in the same mode.
        HomeSelectAddressActivity again = open(HomeSelectAddressActivity.class, intent);
        ListView cities2 = again.findViewById(R.id.lv_city);
        waitFor(() -> cities2.getCount() == 2);
        shadowOf(cities2).performItemClick(1);
        // Picking the first location replaces the shipping address with its city code 340 and
        // longitude 113.94.
        shadowOf((ListView) again.findViewById(R.id.lv_location)).performItemClick(0);
        assertEquals(340, MyUtil.getShippingAddress(context()).cityCode);
        assertEquals("113.94", MyUtil.getShippingAddress(context()).addressLongitude);
    }

    @Test
    public void addressListOpensOnFirstRunAndTheChoiceReturnsToCheckout() throws Exception {
        token = logIn();
        addOnServer("张三", "科技园");
        int second = addOnServer("李四", "海岸城");
        // No shipping address is stored yet, so the list screen opens as on first run.
        assertNull(MyUtil.getShippingAddress(context()));
        // Resets the static flag so the later assertEquals(1, ...) can only pass if this run's
        // choice set it.
        OrderDownActivity.orderDownActivity = 0;

        MyShippingAddressActivity list = open(MyShippingAddressActivity.class,
                new Intent(context(), MyShippingAddressActivity.class).putExtra("string", "fill_order"));
        ListView rows = list.findViewById(R.id.lv_my_shipping_address);
        waitFor(() -> rows.getAdapter() != null && rows.getCount() == 2);
        // Position 1 is the second address added, 李四 at 海岸城.
        View row = row(rows, 1);
        assertEquals("广东省深圳市南山区海岸城2栋", text(row, R.id.tv_shipping_address));
        assertEquals("李四", text(row, R.id.tv_contacts));

        row.findViewById(R.id.rlt_address_item).performClick();
        MyShippingAddress stored = MyUtil.getShippingAddress(context());
        assertEquals(second, stored.id);
        assertEquals("海岸城", stored.address);
        assertEquals(1, OrderDownActivity.orderDownActivity);
        assertTrue(list.isFinishing());
    }

    @Test
    public void addAddressWithAPickedNearbyPlace() throws Exception {
        token = logIn();
        storeFixAddress();
        // The properties are set before the picker opens; the picker is then expected to list
        // three places.
        for (int i = 0; i < FIX.length; i += 2) {
            System.setProperty("fresh.location." + FIX[i], FIX[i + 1]);
        }
        AddAddressActivity add = open(AddAddressActivity.class, new Intent(context(), AddAddressActivity.class));
        add.findViewById(R.id.rlt_shipping_address).performClick();
        Intent intent = next(add);
        assertEquals(SelectAddressActivity.class.getName(), intent.getComponent().getClassName());
        SelectAddressActivity pick = open(SelectAddressActivity.class, intent);
        ListView places = pick.findViewById(R.id.lv_location);
        waitFor(() -> places.getCount() == 3);
        // Row 0 is the current location; the places follow, so 海岸城 is at position 2.
        assertEquals("当前位置：科技园", text(row(places, 0), R.id.tv_name));
        assertEquals("海岸城", text(row(places, 2), R.id.tv_name));

        shadowOf(places).performItemClick(2);
        assertTrue(pick.isFinishing());
        // Picking a place fills the field with province, city, district and place name joined
        // together.
        assertEquals("广东省深圳市南山区海岸城", ((TextView) add.findViewById(R.id.et_shipping_address)).getText().toString());
        ((TextView) add.findViewById(R.id.et_name)).setText("王五");
        ((TextView) add.findViewById(R.id.et_phone)).setText("13712345678");
        ((TextView) add.findViewById(R.id.et_default_address)).setText("3栋101");
        // Choosing the company tag is what makes the saved tag 公司.
        add.findViewById(R.id.rb_company).performClick();
        add.findViewById(R.id.bt_preservation).performClick();
        waitFor(add::isFinishing);

        // No address was seeded in this test, so the first server address is the one just saved.
        JsonObject saved = serverAddresses().get(0).getAsJsonObject();
        assertEquals("海岸城", saved.get("address").getAsString());
        assertEquals("南山区", saved.get("district_name").getAsString());
        assertEquals("文心五路33号", saved.get("auto_detail").getAsString());
        assertEquals("公司", saved.get("tag").getAsString());
        assertEquals(saved.get("id").getAsInt(), MyUtil.getShippingAddress(context()).id);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addAddressRefusesEachEmptyFieldAndAShortPhone() throws Exception {
        token = logIn();
        storeFixAddress();
        AddAddressActivity add = open(AddAddressActivity.class, new Intent(context(), AddAddressActivity.class));
        View save = add.findViewById(R.id.bt_preservation);
        // Each save checks the fields in a fixed order and toasts the first failure, so filling
        // one field exposes the next message.
        save.performClick();
        assertEquals("联系人不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.et_name)).setText("王五");
        save.performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.et_phone)).setText("1371234567");
        save.performClick();
        assertEquals("收货地址不能为空", ShadowToast.getTextOfLatestToast());
        LocationBean place = new LocationBean();
        place.setName("海岸城");
        place.setCityName("深圳市");
        place.setAddress_province_name("广东省");
        place.setAddress_district_name("南山区");
        // MyUtil.setEveant(place) stands in for the pick screen; the next tap no longer reports
        // the address as empty.
        MyUtil.setEveant(place);
        save.performClick();
        assertEquals("详细地址不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.et_default_address)).setText("3栋101");
        save.performClick();
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // None of the refused saves reached the server.
        assertEquals(0, serverAddresses().size());
    }

    @Test
    public void editAndDeleteAnAddressFromTheList() throws Exception {
        token = logIn();
        int id = addOnServer("张三", "科技园");
        storeFixAddress();
        MyShippingAddressActivity list = open(MyShippingAddressActivity.class,
                new Intent(context(), MyShippingAddressActivity.class).putExtra("string", "user_center"));
        ListView rows = list.findViewById(R.id.lv_my_shipping_address);
        waitFor(() -> rows.getAdapter() != null && rows.getCount() == 1);

        // The edit icon starts EditAddressActivity with that row's address.
        row(rows, 0).findViewById(R.id.img_edit).performClick();
        Intent intent = next(list);
        EditAddressActivity edit = open(EditAddressActivity.class, intent);
        TextView detail = edit.findViewById(R.id.et_default_address);
        // The edit screen is pre-filled from the server address, detail 2栋 as created by
        // addOnServer.
        assertEquals("2栋", detail.getText().toString());
        assertEquals("广东省深圳市南山区科技园", ((TextView) edit.findViewById(R.id.et_shipping_address)).getText().toString());
        detail.setText("5栋202");
        edit.findViewById(R.id.bt_preservation).performClick();
        waitFor(edit::isFinishing);
        assertEquals("5栋202", serverAddresses().get(0).getAsJsonObject().get("detail").getAsString());
        assertEquals(id, MyUtil.getShippingAddress(context()).id);
        // The list refreshes after the edit finishes, so the row's address ends with the new
        // detail.
        waitFor(() -> text(row(rows, 0), R.id.tv_shipping_address).endsWith("5栋202"));

        row(rows, 0).findViewById(R.id.img_edit).performClick();
        EditAddressActivity again = open(EditAddressActivity.class, next(list));
        // Delete is tapped on the edit screen's title bar, with no confirm dialog in between.
        again.findViewById(R.id.img_title_bar_delete).performClick();
        waitFor(again::isFinishing);
        assertEquals(0, serverAddresses().size());
        waitFor(() -> rows.getCount() == 0);
    }
}
