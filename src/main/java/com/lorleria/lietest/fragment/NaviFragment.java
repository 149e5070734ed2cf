/*
 * Builds the sliding menu's entries and switches the main content area between five pages.
 * onCreateView inflates the menu layout once, wires the entries in init, then creates the about,
 * star, dream, wish and star-search fragments and adds them all to R.id.center through the host's
 * fragment manager. Each page click sets the host's title, shows one page and hides the other four
 * with FragmentUtils.showHide, then toggles the host's sliding menu. The feedback entry opens
 * MoreActivity instead and leaves the menu alone. The host must be MainActivity, because onAttach
 * casts it.
 */
package com.lorleria.lietest.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.lorleria.lietest.R;
import com.lorleria.lietest.activity.MainActivity;
import com.lorleria.lietest.activity.MoreActivity;
import com.lorleria.lietest.activity.WebActivity;
import com.lorleria.lietest.utils.Constant;

/***
 * 左侧导航的fragment，负责左侧menu显示时切换各界面
 */
public class NaviFragment extends Fragment implements View.OnClickListener {

    /**
     * Manager from getFragmentManager, i.e. the one this fragment is attached through, so the
     * pages are added to the host layout's R.id.center and not inside this fragment.
     */
    private FragmentManager fragmentManager;

    private TextView navi_home, navi_star, navi_dream, navi_wish, navi_wish_search, tv_yinsi;
    private TextView navi_feedback;
    private StarFragment starFragment;
    private DreamFragment dreamFragment;
    private StarSearchFragment starSearchFragment;
    /**
     * Host activity, stored in onAttach; onClick uses its titleText and its sliding menu.
     */
    private MainActivity mActivity;
    private WishFragment wishFragment;
    private AboutFragment mAboutFragment;
    /**
     * Kept between view creations so the menu layout is inflated only once.
     */
    private View rootView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When rootView already exists it is reused, but init still runs and binds the same views
        // and listeners again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_navi, null);
        }

        fragmentManager = getFragmentManager();

        init();

        // A fresh set of five pages is made on each call and added to R.id.center; the fields then
        // point at this newest set, which is what onClick shows and hides.
        mAboutFragment = new AboutFragment();
        starFragment = new StarFragment();
        dreamFragment = new DreamFragment();
        wishFragment = new WishFragment();
        starSearchFragment = new StarSearchFragment();

        // All five go into R.id.center of the host layout, off the back stack, so Back leaves the
        // main screen. Only the about page is added visible, so it is the first page shown,
        // matching the home entry.
        FragmentUtils.add(fragmentManager, mAboutFragment, R.id.center, false, false);
        FragmentUtils.add(fragmentManager, starFragment, R.id.center, true, false);
        FragmentUtils.add(fragmentManager, dreamFragment, R.id.center, true, false);
        FragmentUtils.add(fragmentManager, wishFragment, R.id.center, true, false);
        FragmentUtils.add(fragmentManager, starSearchFragment, R.id.center, true, false);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        // Throws ClassCastException if the host is not MainActivity; the host is stored before
        // super.onAttach runs.
        mActivity = (MainActivity) activity;
        super.onAttach(activity);
    }

    private void init() {
        navi_home = (TextView) rootView.findViewById(R.id.navi_home);
        navi_star = (TextView) rootView.findViewById(R.id.navi_star);
        navi_dream = (TextView) rootView.findViewById(R.id.navi_dream);
        navi_wish = (TextView) rootView.findViewById(R.id.navi_wish);
        navi_wish_search = (TextView) rootView.findViewById(R.id.navi_wish_search);
        navi_feedback = (TextView) rootView.findViewById(R.id.navi_feedback);
        tv_yinsi = (TextView) rootView.findViewById(R.id.tv_yinsi);
        TextView tv_beian = (TextView) rootView.findViewById(R.id.tv_beian);

        // When Constant.IS_HUAWEI is true the dream and feedback entries are hidden; their
        // listeners are still set below, but a GONE view cannot be tapped.
        if (Constant.IS_HUAWEI) {
            navi_dream.setVisibility(View.GONE);
            navi_feedback.setVisibility(View.GONE);
        }

        navi_home.setOnClickListener(this);
        navi_dream.setOnClickListener(this);
        navi_star.setOnClickListener(this);
        navi_wish.setOnClickListener(this);
        navi_wish_search.setOnClickListener(this);
        navi_feedback.setOnClickListener(this);


        // Fills tv_yinsi with two underlined clickable phrases joined by a separator; each opens
        // WebActivity with a title extra that names which document was tapped. create() applies
        // the built text to tv_yinsi.
        SpanUtils.with(tv_yinsi)
                .append("服务协议").setUnderline()
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("title", "服务协议");
                        startActivity(intent);
                    }
                })
                .append(" | ")
                .append("隐私政策").setUnderline()
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("title", "隐私政策");
                        startActivity(intent);
                    }
                })
                .create();

        // Opens the government registration site in whichever app handles ACTION_VIEW for that web
        // address.
        tv_beian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://beian.miit.gov.cn"));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each page case sets the title and then calls showHide with the page to show first and
        // the other four pages to hide after it.
        switch (v.getId()) {
            case R.id.navi_home: // 主页
                mActivity.titleText.setText("测谎");
                FragmentUtils.showHide(mAboutFragment, starSearchFragment, starFragment, dreamFragment, wishFragment);
                break;
            case R.id.navi_star: // 星座运势
                mActivity.titleText.setText("星座运势");
                FragmentUtils.showHide(starFragment, starSearchFragment, mAboutFragment, dreamFragment, wishFragment);
                break;
            case R.id.navi_dream: // 周公解梦
                mActivity.titleText.setText("周公解梦");
                FragmentUtils.showHide(dreamFragment, starSearchFragment, mAboutFragment, starFragment, wishFragment);
                break;
            case R.id.navi_wish: // 星座配对
                mActivity.titleText.setText("星座配对");
                FragmentUtils.showHide(wishFragment, starSearchFragment, mAboutFragment, starFragment, dreamFragment);
                break;
            case R.id.navi_wish_search: // 星座查询
                mActivity.titleText.setText("星座查询");
                FragmentUtils.showHide(starSearchFragment, wishFragment, mAboutFragment, starFragment, dreamFragment);
                break;
            case R.id.navi_feedback: // 反馈
                // Returns early so the toggle below is skipped and the menu stays as it is while
                // MoreActivity opens.
                startActivity(new Intent(getActivity(), MoreActivity.class));
                return;
            // Any other id changes no page but still reaches the toggle.
            default:
                break;
        }
        // Reached after every page switch, so picking a page also toggles the host's sliding menu.
        mActivity.getSlidingMenu().toggle();
    }


}
