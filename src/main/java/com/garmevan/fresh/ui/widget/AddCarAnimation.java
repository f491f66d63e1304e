package com.garmevan.fresh.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.ui.viewmodel.AddFoodMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Add-to-cart helpers: the sendEventMsg* methods post the new counts as an AddFoodMessage on the
 * default EventBus (cart badge, tabs and lists listen to it); showAssignView flies a copy of the
 * tapped view into the cart view.
 */
public class AddCarAnimation {

    /**
     * One food's count changed to foodNum; totalNum is the new cart total.
     */
    public static void sendEventMsgFood(FoodBean food, int foodNum, int totalNum) {
        EventBus.getDefault().post(new AddFoodMessage(food.getFoodId(), foodNum, totalNum, false));
    }

    public static void sendEventMsgFood(String foodId, int foodNum, int totalNum) {
        EventBus.getDefault().post(new AddFoodMessage(foodId, foodNum, totalNum, false));
    }

    /**
     * The whole cart changed: map holds every food id with its count.
     */
    public static void sendEventMsgFood(Map<String, Integer> map, int totalNum) {
        EventBus.getDefault().post(new AddFoodMessage(map, totalNum));
    }

    /**
     * Same as sendEventMsgFood, sent from the cart screen, whose listeners then reload the cart.
     */
    public static void sendEventMsgFoodOrder(FoodBean food, int foodNum, int totalNum) {
        EventBus.getDefault().post(new AddFoodMessage(food.getFoodId(), foodNum, totalNum, true));
    }

    //DecorView添加虚拟View 飞入效果
    public static void showAssignView(Activity activity, View startView, View cartView) {
        if (activity == null || startView == null || cartView == null) return;
        //起始点座标
        int[] t = new int[2];
        startView.getLocationInWindow(t);
        //终点
        int[] c = new int[2];
        cartView.getLocationInWindow(c);
        int x = c[0] - t[0];
        int y = c[1] - t[1];
        final ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        final View addView = getAssignView(activity, startView, t, rootView);
        if (addView == null) return;

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(addView, "translationX", 0, x);
        animator1.setDuration(500);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(addView, "scaleX", 1f, 0.1f);
        animator3.setDuration(500);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(addView, "scaleY", 1f, 0.1f);
        animator4.setDuration(500);
        //Y方向加速动画
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(addView, "translationY", 0, y);
        animator2.setInterpolator(new AccelerateInterpolator());
        animator2.setDuration(500);
        //组合动画
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2, animator3, animator4);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rootView.removeView(addView);
            }
        });
        animatorSet.start();
    }

    /**
     * Adds to the root an image of the start view at the start view's window position; null when
     * the start view has not been laid out yet.
     */
    private static View getAssignView(Activity activity, View startView, int[] location, ViewGroup rootView) {
        int width = startView.getWidth();
        int height = startView.getHeight();
        if (width <= 0 || height <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        startView.draw(new Canvas(bitmap));
        ImageView imageView = new ImageView(activity);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.leftMargin = location[0];
        layoutParams.topMargin = location[1];
        rootView.addView(imageView, layoutParams);
        return imageView;
    }
}
