/*
 * Implements the cash shop as a LinearLayout inflated from R.layout.store. show inflates it on the
 * UI thread, sets the listener and lays it over the activity's content. Inflation triggers
 * onFinishInflate, which fills R.id.shoplist with one row per ITEMS entry. The view removes itself
 * when the back button is pressed or when a row's buy button gets true from onBuy.
 */
package com.jalvezo.game;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mly.dbzd.hlqk.mi.R;

public class ShopView extends LinearLayout {

	public ShopView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public ShopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ShopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShopView(Context context) {
		super(context);
	}

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    // 数量, 价格(分), 商品 id, 图标
    private static final Object[][] ITEMS = {
            {500,600,"cash0",R.drawable.cash0},
            {1600,1800,"cash1",R.drawable.cash1},
            {4400,4800,"cash2",R.drawable.cash2},
            {9500,9600,"cash3",R.drawable.cash3},
    };

    private ShopListener listener;

    /**
     * Needs R.id.shoplist and R.id.bt_back from the inflated layout, so it runs only once
     * inflation has finished.
     */
    private void init() {
        ViewGroup list = findViewById(R.id.shoplist);
        for (int i = 0; i < ITEMS.length; i++) {
            Object[] item = ITEMS[i];
            final int num = (Integer) item[0];
            int price = (Integer) item[1];
            final String productId = (String) item[2];
            int src = (Integer) item[3];

            // A separator goes before every row but the first, so four items give seven children.
            if (i > 0) {
                list.addView(LayoutInflater.from(getContext()).inflate(R.layout.shopitemspline, null));
            }

            View view = LayoutInflater.from(getContext()).inflate(R.layout.shopitem, null);

            ((ImageView) view.findViewById(R.id.img)).setImageResource(src);

            ((TextView) view.findViewById(R.id.num)).setText("x" + num);
            ((TextView) view.findViewById(R.id.price)).setText((price % 100 == 0 ? (price / 100) : String.format("%.2f", price * 1f / 100)) + "元");

            view.findViewById(R.id.buy).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so setting it after inflation, as
                    // show does, still takes effect.
                    if (listener != null && listener.onBuy(productId)) {
                        hide();
                    }
                }
            });

            list.addView(view);
        }


        findViewById(R.id.bt_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /**
     * Expects the view to be attached; show adds it to the activity's content, and this removes it
     * again.
     */
    private void hide() {
        ((ViewGroup) getParent()).removeView(this);
    }

    public static void show(final Activity activity, final ShopListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShopView view = (ShopView) LayoutInflater.from(activity).inflate(R.layout.store, null);
                view.setListener(listener);
                // Adds the shop on top of the existing content instead of replacing it, so the
                // game view stays underneath.
                activity.addContentView(view, new WindowManager.LayoutParams());
            }
        });
    }

    public void setListener(ShopListener listener) {
        this.listener = listener;
    }

    public static interface ShopListener {
        boolean onBuy(String id);
    }
}
