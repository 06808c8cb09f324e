/*
 * Shows a drop-down popup under an anchor view for picking one of four product sort options.
 * show() inflates the layout, binds its views and highlights the current choice. It then opens a
 * focusable popup that fills the space below the anchor. onClick maps the tapped row to an index,
 * and onProductSortTypeSelected stores it, updates the highlight, notifies the listener and closes
 * the popup.
 */
package com.x62.sander.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.x62.sander.R;

import commons.utils.ResUtils;
import commons.utils.ViewBind;

public class ProductSortTypePop implements View.OnClickListener {

    private Context context;
    /**
     * The anchor view: the popup is inflated against its parent and shown below it.
     */
    private View view;
    /**
     * Must be between 0 and 3, because it indexes the four text and image views in initView.
     */
    private int currentIndex;
    private PopupWindow popupWindow;

    @ViewBind.Bind(id = R.id.ProductSortTypeText1)
    private TextView mProductSortTypeText1;
    @ViewBind.Bind(id = R.id.ProductSortTypeImage1)
    private ImageView mProductSortTypeImage1;
    @ViewBind.Bind(id = R.id.ProductSortTypeText2)
    private TextView mProductSortTypeText2;
    @ViewBind.Bind(id = R.id.ProductSortTypeImage2)
    private ImageView mProductSortTypeImage2;
    @ViewBind.Bind(id = R.id.ProductSortTypeText3)
    private TextView mProductSortTypeText3;
    @ViewBind.Bind(id = R.id.ProductSortTypeImage3)
    private ImageView mProductSortTypeImage3;
    @ViewBind.Bind(id = R.id.ProductSortTypeText4)
    private TextView mProductSortTypeText4;
    @ViewBind.Bind(id = R.id.ProductSortTypeImage4)
    private ImageView mProductSortTypeImage4;

    private OnProductSortTypeSelectedListener listener;

    public ProductSortTypePop(Context context, View view, int currentIndex) {
        this.context = context;
        this.view = view;
        this.currentIndex = currentIndex;
    }

    public void show() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with the anchor's parent to get layout params, but not attached to it; the
        // popup holds this view.
        View view = inflater.inflate(R.layout.widget_pop_product_sort_type,
                (ViewGroup) this.view.getParent(), false);
        ViewBind.bind(this, view);
        initView();

        popupWindow = new PopupWindow(view);
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        // From API 24 on, the height is the screen height minus the anchor's bottom edge, instead
        // of MATCH_PARENT. For example, 1920 - 400 gives 1520 pixels.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            this.view.getGlobalVisibleRect(rect);
            height = this.view.getResources().getDisplayMetrics().heightPixels - rect.bottom;
        }
        popupWindow.setHeight(height);
        // Together with setFocusable, this lets a touch outside the popup or the back key close
        // it.
        popupWindow.setOutsideTouchable(true);

        popupWindow.showAsDropDown(this.view);
    }

    private void initView() {
        TextView[] texts = {mProductSortTypeText1, mProductSortTypeText2,
                mProductSortTypeText3, mProductSortTypeText4};
        ImageView[] images = {mProductSortTypeImage1, mProductSortTypeImage2,
                mProductSortTypeImage3, mProductSortTypeImage4};
        // All four rows are first reset to the hint colour with their image hidden. Then only the
        // current row is highlighted, so exactly one row looks selected.
        for (int i = 0; i < 4; ++i) {
            texts[i].setTextColor(ResUtils.getColor(R.color.colorTextHint));
            images[i].setVisibility(View.GONE);
        }
        texts[currentIndex].setTextColor(ResUtils.getColor(R.color.colorText));
        images[currentIndex].setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ProductSortTypeLayout1:
                onProductSortTypeSelected(0);
                break;
            case R.id.ProductSortTypeLayout2:
                onProductSortTypeSelected(1);
                break;
            case R.id.ProductSortTypeLayout3:
                onProductSortTypeSelected(2);
                break;
            case R.id.ProductSortTypeLayout4:
                onProductSortTypeSelected(3);
                break;
            // A tap on the blank area closes the popup without notifying the listener.
            case R.id.blank:
                popupWindow.dismiss();
                break;
        }
    }

    public interface OnProductSortTypeSelectedListener {
        void onProductSortTypeSelected(int index);
    }

    public void setOnProductSortTypeSelectedListener(OnProductSortTypeSelectedListener listener) {
        this.listener = listener;
    }

    private void onProductSortTypeSelected(int index) {
        // Because currentIndex is kept, a later show() on this object starts from the new choice.
        // The listener runs before the popup is dismissed.
        currentIndex = index;
        initView();
        if (listener != null) listener.onProductSortTypeSelected(index);
        popupWindow.dismiss();
    }
}
