/*
 * Shows a titled list of text lines. The title is given at construction and set on inflate.
 * setHeader, setEmptyText and addItem write to views found in onCreateView, so calling them
 * earlier throws a NullPointerException. The empty-list text stays visible until the first addItem
 * hides it, and no method shows it again. The close icon finishes the hosting activity.
 */
package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bdgame.sdk.core.ResourceUtils;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;

/** A list of the user's orders, one line each, under a title and a header line; close ends the screen. */
public class OrderListPage extends ViewController {
    /**
     * The title is kept until onCreateView, because no view exists to hold it before then.
     */
    private final String title;
    private TextView header;
    private TextView empty;
    private LinearLayout items;

    public OrderListPage(ViewControllerManager manager, String title) {
        super(manager);
        this.title = title;
    }

    @Override
    protected View onCreateView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(
                ResourceUtils.getLayoutId(activity, "bdp_view_controller_order_list"), null);
        ((TextView) view.findViewById(ResourceUtils.getId(activity, "txt_title"))).setText(title);
        header = (TextView) view.findViewById(ResourceUtils.getId(activity, "txt_header"));
        empty = (TextView) view.findViewById(ResourceUtils.getId(activity, "txt_empty"));
        items = (LinearLayout) view.findViewById(ResourceUtils.getId(activity, "lin_items"));
        view.findViewById(ResourceUtils.getId(activity, "img_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This ends the whole hosting activity, not only this page.
                finishActivityFromController();
            }
        });
        return view;
    }

    public void setHeader(String text) {
        header.setText(text);
    }

    /** Shown in place of the list while it has no line: why there is none. */
    public void setEmptyText(String text) {
        empty.setText(text);
    }

    public void addItem(String line) {
        // Each line gets its own TextView, appended below the earlier ones in the order the lines
        // are added.
        TextView item = new TextView(getContext());
        item.setText(line);
        items.addView(item);
        // The first item hides the empty text, and later items leave it hidden.
        empty.setVisibility(View.GONE);
    }
}
