/*
 * Pages through chat media messages in a ViewPager, with one ChatMediaFragment per message.
 * initLayout reads "msg_id" and "imgUrl", and the message list arrives as a sticky EventBus event.
 * The event handler finds the starting page, builds the adapter, and keeps the title and the
 * "n/total" counter in step through updatePage. The handler uses views found in initView, so it
 * must be delivered after initView has run. Back presses go to NiceVideoPlayerManager first.
 */
package com.velratix.wit.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.velratix.wit.R;
import com.velratix.wit.db.YChatMsg;
import com.velratix.wit.entity.ContentBean;
import com.velratix.wit.fragment.ChatMediaFragment;
import com.velratix.wit.libs.nicevideoplayer.NiceVideoPlayerManager;
import com.velratix.wit.view.viewpage.FixedViewPager;
import com.ljy.devring.e.e;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoActivity extends BaseEventBusRootActivity {
    private TextView titleText;
    private FixedViewPager viewPager;
    private VideoPagerAdapter pagerAdapter;
    private TextView indexText;
    private String msgId;
    private String imgUrl;
    /**
     * Shared with the adapter, whose getCount and getItem read it, so it must be set before the
     * adapter is attached.
     */
    private List<YChatMsg> messages;
    /**
     * The starting page. It stays 0 when neither extra matches any message.
     */
    int currentIndex = 0;


    /**
     * Sticky, so a list posted before this screen subscribed is still delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetEvent(List<YChatMsg> ychatMsgs) {
        messages = ychatMsgs;
        e.b("接收到数据:" + JSON.toJSONString(ychatMsgs));
        for (int index = 0; index < messages.size(); index++) {
            YChatMsg ychatMsg = messages.get(index);
            // msg_id takes priority: when it is set, imgUrl is never checked, even if no id
            // matches.
            if (!TextUtils.isEmpty(msgId)) {
                if (ychatMsg.getId().toString().equals(msgId)) {
                    currentIndex = index <= 0 ? 0 : index;
                    break;
                }
            } else if (!TextUtils.isEmpty(imgUrl)) {
                // Each message's content is parsed as JSON into a ContentBean, and its url is
                // compared with imgUrl. The first match wins.
                ContentBean contentBean = JSON.parseObject(ychatMsg.getContent(), ContentBean.class);
                if (imgUrl.equals(contentBean.getUrl())) {
                    currentIndex = index <= 0 ? 0 : index;
                    break;
                }
            }
        }
        pagerAdapter = new VideoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(currentIndex);
        // The counter shows only when the screen was opened by imgUrl and there is more than one
        // item.
        indexText.setVisibility(TextUtils.isEmpty(imgUrl) || messages.size() <= 1 ? View.GONE : View.VISIBLE);
        updatePage(messages, currentIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updatePage(messages, position);
            }
        });
    }

    private void updatePage(List<YChatMsg> list, int position) {
        // Returns early for a null list or a position past the end.
        if (list == null || position >= list.size()) {
            return;
        }
        YChatMsg ychatMsg = list.get(position);
        String title = ychatMsg.getRecall_summary();
        if (TextUtils.isEmpty(title)) {
            // A null summary becomes "", so the title view is hidden.
            title = "";
        }
        position = position % list.size();
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleText.setText(title);
        // The counter is 1-based, so position 2 of 5 shows "3/5".
        indexText.setText((position + 1) + "/" + list.size());
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        systemBarPresenter.applyStatusBarStyle();
        setContentView(R.layout.activity_video);
        msgId = getIntent().getStringExtra("msg_id");
        imgUrl = getIntent().getStringExtra("imgUrl");
    }

    @Override
    protected void initView() {
        super.initView();
        viewPager = findViewById(R.id.viewPager);
        indexText = findViewById(R.id.indexTv);
        titleText = findViewById(R.id.titleTv);
    }

    @Override
    protected void initListener() {
        super.initListener();
    }


    @Override
    public void onBackPressed() {
        // When the manager handles back and returns true, the activity stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewPager = null;
        pagerAdapter = null;
    }

    public class VideoPagerAdapter extends FragmentStatePagerAdapter {

        public VideoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The second argument is true only for the page the screen opened on.
            return new ChatMediaFragment().newInstance(messages.get(position), position == currentIndex);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The page title is the message's raw content.
            return messages.get(position).getContent();
        }
    }


}
