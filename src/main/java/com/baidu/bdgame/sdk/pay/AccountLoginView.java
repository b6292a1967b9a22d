/*
 * Builds a two-page login screen: a tab strip and pager switch between two account login pages,
 * and a support phone number is shown once the platform returns one. onCreateView inflates the
 * layout and looks up the widgets. onViewCreated then builds both pages, attaches TabAdapter,
 * links the tab strip to the pager and wires the close button, so it relies on the fields
 * onCreateView set. onShow picks the starting tab and asks for the phone number. The adapter hands
 * out the same two page views built in onViewCreated each time the pager asks for a position.
 */
package com.baidu.bdgame.sdk.pay;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bdgame.sdk.core.ApiCallback;
import com.baidu.bdgame.sdk.core.LogUtil;
import com.baidu.bdgame.sdk.core.ResourceUtil;
import com.baidu.bdgame.sdk.obf.GamePlatformApi;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.widget.PagerSlidingTabStrip;

public class AccountLoginView extends ViewController {

    // 参数类型：int
    // 值： TAB_BAIDU或TAB_91
    public final static String KEY_INDEX = "bundle_key_index";

    /**
     * These positions are both indexes into TabAdapter.titles and the pager's page positions, so
     * they must stay 0 and 1 to match getCount, which returns 2.
     */
    public final static int TAB_BAIDU = 0;
    public final static int TAB_91 = 1;
    private PagerSlidingTabStrip tabStrip;
    private ImageView closeButton;
    private ViewPager viewPager;

    private LinearLayout supportLayout;
    private TextView supportText;

    private PagerAdapter pagerAdapter;

    /**
     * Both pages are kept in fields so that instantiateItem can return the same view object every
     * time a position is requested.
     */
    private Account91LoginPage page91;
    private BaiduAccountLoginPage pageBaidu;

    public AccountLoginView(ViewControllerManager manager) {
        super(manager);
    }

    @Override
    protected View onCreateView(Activity activity) {
        // The layout is inflated without a parent; the returned view is what the controller
        // framework receives as the content.
        View contentView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity,
                "bdp_view_controller_account_login_91"), null);
        tabStrip = (PagerSlidingTabStrip) contentView.findViewById(ResourceUtil.getId(activity, "psts_title"));
        closeButton = (ImageView) contentView.findViewById(ResourceUtil.getId(activity, "img_close"));
        viewPager = (ViewPager) contentView.findViewById(ResourceUtil.getId(activity, "vp_view"));

        supportLayout = (LinearLayout)contentView.findViewById(ResourceUtil.getId(activity,
                "lin_customer_support"));
        supportText = (TextView)contentView.findViewById(ResourceUtil.getId(activity, "txt_customer_support"));

        return contentView;
    }

    @Override
    protected void onViewCreated(Activity activity, View contentView) {

        // The pages must exist before setAdapter, because the pager calls instantiateItem, which
        // reads pageBaidu and page91, as soon as it lays out.
        pageBaidu = new BaiduAccountLoginPage(this, false);
        page91 = new Account91LoginPage(this, true);

        pagerAdapter = new TabAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The manager is told on every selection, whether it comes from a tab tap or a
                // swipe; scroll offsets and scroll-state changes are ignored.
                getManager().notifyPageChanged();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tabStrip.a(viewPager);

        tabStrip.a(Color.rgb(40, 123, 243));

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                close();
            }
        });

    }

    @Override
    protected void onShow(boolean animated, Bundle extra) {
        super.onShow(animated, extra);

        // The tab choice and the phone lookup both run only when animated is true; a show that is
        // not animated keeps the current page and leaves the support row as it was.
        if (animated) {
            if (extra != null && extra.containsKey(KEY_INDEX)) {
                viewPager.setCurrentItem(extra.getInt(KEY_INDEX));
            } else {
                // With platform type PLATFORM_TYPE_NONE the default tab is TAB_BAIDU; any other
                // platform type opens on TAB_91.
                if (GamePlatformApi.getPlatformType(getContext()) == GamePlatformApi.PLATFORM_TYPE_NONE) {
                    viewPager.setCurrentItem(TAB_BAIDU);
                } else {
                    viewPager.setCurrentItem(TAB_91);
                }
            }

            // The lookup is asynchronous. The support row changes only for result code 0 with a
            // non-empty number, so after a failure it stays as the layout left it.
            GamePlatformApi.getServicePhone(getContext(), new ApiCallback() {

                public void onResult(int resultCode, String message, final String phoneNo) {
                    LogUtil.debug(getClass(), "getBaiduServicePhone resultCode:" + resultCode + ", phoneNo :" + phoneNo);
                    if (resultCode == 0 && !TextUtils.isEmpty(phoneNo)) {
                        supportLayout.setVisibility(View.VISIBLE);
                        supportText.setText(phoneNo);

                        // The listener captures this phoneNo, so a tap dials the number from this
                        // reply; the return value of PhoneUtil.call is not checked here.
                        supportText.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                PhoneUtil.call(getContext(), phoneNo);
                            }
                        });
                    }
                }

                @Override
                public void onResult(int resultCode, String message, Object result) {
                    // The Object overload casts to String and forwards, so a non-String result
                    // would throw ClassCastException.
                    onResult(resultCode, message, (String) result);
                }
            });

        }

    }


    /**
     * Has a fixed count of two. The titles are loaded from string resources when the adapter is
     * constructed, and that happens in onViewCreated.
     */
    class TabAdapter extends PagerAdapter {

        private String[] titles = new String[2];

        public TabAdapter() {
            titles[TAB_BAIDU] = getContext().getString(ResourceUtil.getStringId(
                    getContext(),
                    "bdp_account_login_title_baidu"));
            titles[TAB_91] = getContext().getString(ResourceUtil.getStringId(
                    getContext(),
                    "bdp_account_login_title_91"));
        }

        @Override
        public int getCount() {
            return titles.length;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key for each page is its view, because instantiateItem returns the view itself.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            // Any position other than TAB_BAIDU maps to the 91 page.
            if (position == TAB_BAIDU) {
                view = pageBaidu.getView();
            } else {
                view = page91.getView();
            }
            // A View can have only one parent, and adding one that is still attached throws
            // IllegalStateException, so it is removed first.
            if (view.getParent() != null) {
                viewPager.removeView(view);
            }
            container.addView(view);
            return view;
        }

    }

}
