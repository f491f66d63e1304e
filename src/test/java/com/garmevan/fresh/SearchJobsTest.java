/*
 * Exercises the search activity under Robolectric against the test shop server. Hot words and
 * history are read from the tv_label_name children of their flow layouts, suggestions from the
 * suggestion list's adapter, and results from the attached rows of serch_recyclerview. Searches
 * start the way a user starts them, by tapping a hot word or sending the keyboard's search action.
 * Before results are read, searchFromKeyboard waits for the sllv_search panel to hide, and rows
 * idles the main looper so that the grid has laid out its rows.
 */
package com.garmevan.fresh;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.ui.home.address.activity.ProductDetailsActivity;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.search.SearchActvity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The search screen: hot words, history, suggestions, results, against the shop server stand-in. */
public class SearchJobsTest extends ShopTestBase {

    /** Opened as the home and category search boxes open it: with the box's current hint word. */
    private SearchActvity open(String hint) {
        // The hint arrives under the "word" extra; tests with no hint pass null.
        Intent intent = new Intent(context(), SearchActvity.class).putExtra("word", hint);
        return Robolectric.buildActivity(SearchActvity.class, intent).setup().get();
    }

    private static void settle() {
        // Runs the main-thread tasks due within the next 50 ms of looper time, so that layout and
        // short posted updates happen before views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static List<String> labels(Activity a, int flowId) {
        ViewGroup flow = a.findViewById(flowId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            // Each label is an inflated child with its text in tv_label_name, so the list follows
            // the flow's child order.
            texts.add(((TextView) flow.getChildAt(i).findViewById(R.id.tv_label_name)).getText().toString());
        }
        return texts;
    }

    private static View label(Activity a, int flowId, String text) {
        // A word that is not shown gives index -1, and getChildAt returns null for it.
        return ((ViewGroup) a.findViewById(flowId)).getChildAt(labels(a, flowId).indexOf(text));
    }

    /** The result grid's rows on screen, by position: a food's name, or a title row's text. */
    private static List<String> rows(Activity a) {
        settle();
        RecyclerView grid = a.findViewById(R.id.serch_recyclerview);
        // The array is sized to the adapter's full count, but only attached children fill it, so
        // off-screen positions stay null; callers use contains or a leading subList.
        String[] texts = new String[grid.getAdapter().getItemCount()];
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            // Title rows are bare TextViews, while food rows hold their name in food_item_title.
            TextView title = row instanceof TextView ? (TextView) row : row.findViewById(R.id.food_item_title);
            texts[grid.getChildAdapterPosition(row)] = title.getText().toString();
        }
        return Arrays.asList(texts);
    }

    private static View row(Activity a, String name) {
        RecyclerView grid = a.findViewById(R.id.serch_recyclerview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Title rows have no food_item_title, so the lookup returns null for them and they are
            // skipped.
            TextView title = grid.getChildAt(i).findViewById(R.id.food_item_title);
            if (title != null && name.contentEquals(title.getText())) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void type(Activity a, String text) {
        ((EditText) a.findViewById(R.id.search_et_input)).setText(text);
    }

    private static void searchFromKeyboard(Activity a, String text) {
        type(a, text);
        ((EditText) a.findViewById(R.id.search_et_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search panel going GONE shows that the results view has taken its place.
        waitFor(() -> a.findViewById(R.id.sllv_search).getVisibility() == View.GONE);
    }

    /** A finger dragging the list up by 300 px and letting go. */
    private static void pullUp(View layout) {
        // The drag starts at 80% of the height and moves up 300 px in ten 30 px steps 10 ms apart
        // before lifting, so that the refresh layout loads another page.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() * 0.8f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    @Test
    public void hotWordsShowBeforeTypingAndATappedHotWordIsSearched() {
        SearchActvity a = open("草莓");
        assertEquals("草莓", ((EditText) a.findViewById(R.id.search_et_input)).getText().toString());
        // Opening with a hint puts it in the box and also shows it as a toast.
        assertEquals("草莓", ShadowToast.getTextOfLatestToast());
        waitFor(() -> labels(a, R.id.hot_search_flow_layout).size() > 0);
        assertEquals(Arrays.asList("草莓", "车厘子", "鸡蛋", "五花肉", "西红柿", "基围虾"), labels(a, R.id.hot_search_flow_layout));
        // The img_hot_search marker is visible on "鸡蛋" but hidden on "五花肉".
        assertEquals(View.VISIBLE, label(a, R.id.hot_search_flow_layout, "鸡蛋").findViewById(R.id.img_hot_search).getVisibility());
        assertEquals(View.GONE, label(a, R.id.hot_search_flow_layout, "五花肉").findViewById(R.id.img_hot_search).getVisibility());
        // The history section stays hidden until a search has been made.
        assertEquals(View.GONE, a.findViewById(R.id.rlt_history_search).getVisibility());

        label(a, R.id.hot_search_flow_layout, "鸡蛋").performClick();
        waitFor(() -> a.findViewById(R.id.sllv_search).getVisibility() == View.GONE);
        assertEquals("土鸡蛋", rows(a).get(0));
        assertEquals("鸡蛋", ((EditText) a.findViewById(R.id.search_et_input)).getText().toString());
        // The tapped hot word becomes the only history entry.
        assertEquals(Arrays.asList("鸡蛋"), labels(a, R.id.history_search_flow_layout));
    }

    @Test
    public void typingShowsSuggestions() {
        SearchActvity a = open(null);
        ListView sug = a.findViewById(R.id.list_sug_search);
        // Lowercase "cu" brings up two suggestions, the first of them "Cutlery1".
        type(a, "cu");
        settle();
        assertEquals(View.VISIBLE, sug.getVisibility());
        assertEquals(2, sug.getAdapter().getCount());
        assertEquals("Cutlery1", ((TextView) sug.getAdapter().getView(0, null, sug)).getText().toString());

        // Clearing the box hides the suggestions, and a keyboard search also leaves them hidden.
        type(a, "");
        assertEquals(View.GONE, sug.getVisibility());
        searchFromKeyboard(a, "cu");
        assertEquals(View.GONE, sug.getVisibility());
    }

    @Test
    public void searchShowsMatchesByPriceThatAddToCartAndOpenDetails() {
        // The user is logged in so that the buy button can add to the cart.
        logIn();
        SearchActvity a = open("草莓");
        searchFromKeyboard(a, "鸡");
        waitFor(() -> rows(a).contains("猜你喜欢"));
        // Both matching foods come before the "猜你喜欢" title row.
        assertEquals(Arrays.asList("三黄鸡", "土鸡蛋", "猜你喜欢"), rows(a).subList(0, 3));

        row(a, "三黄鸡").findViewById(R.id.food_buy_img).performClick();
        TextView badge = a.findViewById(R.id.shopping_cart_view).findViewById(R.id.shopping_add_food_num);
        // The cart badge shows 1 once the add request returns.
        waitFor(() -> "1".contentEquals(badge.getText()) && badge.getVisibility() == View.VISIBLE);

        row(a, "三黄鸡").performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The detail screen receives the food id as a string extra.
        assertEquals("15", details.getStringExtra("foodid"));
    }

    @Test
    public void noMatchesShowGuessYouLikeAndLoadMoreAddsAPage() {
        SearchActvity a = open(null);
        searchFromKeyboard(a, "没有这种菜");
        waitFor(() -> rows(a).contains("猜你喜欢"));
        List<String> first = rows(a);
        // With no match, a "暂无搜索结果" title row comes before the "猜你喜欢" row.
        assertEquals(Arrays.asList("暂无搜索结果", "猜你喜欢"), first.subList(0, 2));

        RecyclerView grid = a.findViewById(R.id.serch_recyclerview);
        // Scrolling to the last row first puts the grid at its end, where the upward drag asks for
        // another page.
        grid.scrollToPosition(first.size() - 1);
        settle();
        pullUp(a.findViewById(R.id.refreshlayout));
        waitFor(() -> grid.getAdapter().getItemCount() > first.size());
    }

    @Test
    public void eachSearchIsKeptAndClearingAfterTheConfirmDialogEmptiesIt() {
        // The token is kept to check at the end that clearing history leaves the login in place.
        String token = logIn();
        // As the home screen's one-time location prompt (MyUtil.setAlertDialog) does before any search.
        SharedPreferencesUtil.getInstance();
        SearchActvity a = open(null);
        // Three searches with one repeat leave two entries, "鸡" then "草莓", so the repeated word is
        // not stored twice.
        searchFromKeyboard(a, "鸡");
        searchFromKeyboard(a, "草莓");
        searchFromKeyboard(a, "鸡");
        assertEquals(Arrays.asList("鸡", "草莓"), labels(a, R.id.history_search_flow_layout));

        // A new activity shows the same list, so history outlives the screen.
        SearchActvity again = open(null);
        assertEquals(Arrays.asList("鸡", "草莓"), labels(again, R.id.history_search_flow_layout));
        again.findViewById(R.id.img_clear_search).performClick();
        // The confirm dialog is found as the latest dialog shown, and tapping tv_is confirms the
        // deletion.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("确认删除全部吗？", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tv_is).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.rlt_history_search).getVisibility());

        // A new screen also shows no history, and clearing leaves the login token unchanged.
        assertEquals(View.GONE, open(null).findViewById(R.id.rlt_history_search).getVisibility());
        assertEquals(token, MyUtil.getToken(context()));
    }
}
