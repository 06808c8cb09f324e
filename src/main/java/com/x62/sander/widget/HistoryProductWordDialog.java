/*
 * Shows a bottom dialog with two radio tabs that switch a single list between a product history
 * and a word history. setData stores both lists. show() builds the window, hooks up the tabs and
 * the adapter, then checks the product tab. onCheckedChanged hands the adapter the list that
 * matches the checked tab's tag, and tapping an item closes the dialog.
 */
package com.x62.sander.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.x62.sander.R;
import com.x62.sander.product.adapter.HistoryProductWordAdapter;

import commons.base.BaseDialog;
import commons.base.BaseRecyclerViewAdapter;
import commons.utils.ViewBind;

import java.util.ArrayList;
import java.util.List;

public class HistoryProductWordDialog extends BaseDialog implements CompoundButton.OnCheckedChangeListener,
        BaseRecyclerViewAdapter.OnItemClickListener<String> {

    @ViewBind.Bind(id = R.id.HistoryProductWord)
    private RecyclerView mHistoryProductWord;
    @ViewBind.Bind(id = R.id.tabHistoryProduct)
    private RadioButton mTabHistoryProduct;
    @ViewBind.Bind(id = R.id.tabHistoryWord)
    private RadioButton mTabHistoryWord;

    /**
     * Both lists start empty and are only ever appended to, so they exist even if setData is never
     * called.
     */
    private List<String> historyProductData = new ArrayList<>();
    private List<String> historyWordData = new ArrayList<>();
    private HistoryProductWordAdapter adapter;

    public HistoryProductWordDialog(Context context) {
        this.context = context;
    }

    @Override
    public void show() {
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        dialog.show();
        window.setContentView(R.layout.widget_dialog_history_product_word);
        ViewBind.bind(this, window.getDecorView());

        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // The listeners and the adapter are set up before the product tab is checked, because
        // setChecked fires onCheckedChanged, which uses the adapter. Reversing the order would
        // reach a null adapter.
        mTabHistoryProduct.setOnCheckedChangeListener(this);
        mTabHistoryWord.setOnCheckedChangeListener(this);

        mHistoryProductWord.setLayoutManager(new LinearLayoutManager(context));
        adapter = new HistoryProductWordAdapter(context);
        adapter.setOnItemClickListener(this);
        mHistoryProductWord.setAdapter(adapter);

        mTabHistoryProduct.setChecked(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a tab that becomes checked is handled; an unchecked event is ignored.
        if (isChecked) {
            // Each tab must carry a tag, which is matched as text: "HistoryProduct" or
            // "HistoryWord". Any other tag changes nothing.
            switch (buttonView.getTag().toString()) {
                case "HistoryProduct":
                    adapter.setData(historyProductData);
                    break;
                case "HistoryWord":
                    adapter.setData(historyWordData);
                    break;
            }
        }
    }

    public void setData(List<String> historyProductData, List<String> historyWordData) {
        // addAll appends, so calling setData twice keeps the earlier entries too; for example, 3
        // and then 2 product entries give 5. Call it before a tab is checked so the adapter gets
        // the data on that switch.
        this.historyProductData.addAll(historyProductData);
        this.historyWordData.addAll(historyWordData);
    }

    @Override
    public void onItemClick(View view, int position, String item) {
        Log.e("devtag", "onItemClick");
        // Tapping an item only closes the dialog; the item itself is not passed on.
        dismiss();
    }
}
