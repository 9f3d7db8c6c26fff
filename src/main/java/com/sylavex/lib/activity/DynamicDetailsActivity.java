/*
 * Loads one posted item by the "actionId" from the launch extras, shows its author header and
 * either an image grid or a video cover, then lists its comments and lets the user page through
 * them, post a comment, reply with an @name, open chats and play the video. The success callback
 * of loadActionDetail fills actionDetail and the header, and only then calls loadComments, because
 * that request needs actionDetail's id. Comments build up in the shared comments list, which
 * setupCommentList gives to one adapter, created on the first load and only refreshed after that.
 * The page counter is shared: the "more" button raises it and appends, while a successful submit
 * resets it to 1 and replaces the list.
 */
package com.sylavex.lib.activity;

import java.util.HashMap;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.ActionDetailBean;
import com.sylavex.lib.bean.DynamicCommentBean;
import com.sylavex.lib.view.CircleImageView;
import com.sylavex.lib.view.ShapedTenImageView;
import com.jaeger.ninegridimageview.NineGridImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.sylavex.lib.netRequestUtil.DataAnalysisUtil;
import com.sylavex.lib.netRequestUtil.NetRequestUtil;
import com.sylavex.lib.netRequestUtil.NetSuccessResultCallback;
import com.sylavex.lib.util.ImageloaderUtil;
import com.sylavex.lib.util.ViewClickUtil;
import unnamed.ChatHelper;
import unnamed.DynamicCommentAdapter;
import unnamed.GridImageAdapter;
import unnamed.ItemAdapter;
import unnamed.R;
import unnamed.ToastUtil;
import unnamed.UserSession;

/**
 * 动态详情界面
 */
@Route(path = "/common/DynamicDetailsActivity")
public class DynamicDetailsActivity extends BaseActivity {

    @BindView(R.id.img_icon)
    CircleImageView mImgIcon;
    @BindView(R.id.tv_nick_name)
    TextView mTvNickName;
    @BindView(R.id.iv_sex)
    ImageView mIvSex;
    @BindView(R.id.tv_age)
    TextView mTvAge;
    @BindView(R.id.ll_age)
    LinearLayout mLlAge;
    @BindView(R.id.rl_dec)
    RelativeLayout mRlDec;
    @BindView(R.id.tv_content)
    TextView mTvContent;

    @BindView(R.id.nineGrid)
    NineGridImageView mNineGrid;
    @BindView(R.id.img_video)
    ShapedTenImageView mImgVideo;
    @BindView(R.id.rl_video)
    RelativeLayout mRlVideo;

    @BindView(R.id.view_line)
    View mViewLine;

    @BindView(R.id.rv_comment)
    RecyclerView mRvComment;
    @BindView(R.id.tv_more)
    TextView mTvMore;
    @BindView(R.id.ll_comment)
    LinearLayout mLlComment;

    @BindView(R.id.et_commetn_detail)
    EditText mEtCommetnDetail;
    @BindView(R.id.btn_send)
    TextView mBtnSend;
    @BindView(R.id.img_return)
    ImageView mImgReturn;

    //评论列表
    private List<DynamicCommentBean> comments;
    //适配器
    private DynamicCommentAdapter commentAdapter;
    //页数
    private int page = 1;

    /**
     * Stays null until the detail request succeeds, so every click branch that reads it returns
     * early while it is still null.
     */
    private ActionDetailBean actionDetail;


    /**
     * Tells the nine-grid how to build and fill each cell: a center-cropped ShapedTenImageView,
     * loaded from the image URL, and on tap a photo pager over every image of the post.
     */
    private GridImageAdapter<String> imageGridAdapter = new GridImageAdapter<String>() {
        @Override
        protected void displayImage(Context context, ImageView imageView, String images) {
            ImageloaderUtil.load(imageView, images);
        }

        @Override
        public ImageView createImageView(Context context) {
            ShapedTenImageView imageView = new ShapedTenImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void onImageClick(Context context, int index, List<String> imageList) {
            // The pager builder gets an ArrayList copy of the grid's list, uses the same URLs for
            // the large and small images, turns saving off and opens at the tapped index, e.g.
            // index 2 of 4 shows the third image first.
            ArrayList<String> imgUrls = new ArrayList<>();
            imgUrls.addAll(imageList);
            new PhotoPagerConfig.Builder(DynamicDetailsActivity.this)
                    .setBigImageUrls(imgUrls)
                    .setSmallImageUrls(imgUrls)
                    .setSavaImage(false)
                    .setPosition(index)
                    .setOpenDownAnimate(true)
                    .build();

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_comments_detail);
        ButterKnife.bind(this);
        // With no extras nothing is requested and the screen stays empty; if the extras lack
        // "actionId", Bundle.getInt returns 0 and that id is requested.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int actionId = bundle.getInt("actionId");
            loadActionDetail(actionId);
        }
    }

    /**
     * Sends the id as a string parameter; all view setup happens in the success callback, since
     * the views have nothing to show before the detail arrives.
     */
    private void loadActionDetail(int actionId) {
        Map map = new HashMap();
        map.put("actionId", "" + actionId);
        NetRequestUtil.netSuccessRequest(this, map, "/v1/action/getActionDetail", new NetSuccessResultCallback() {
            @Override
            public void onSuccess(String data) {
                actionDetail = DataAnalysisUtil.jsonToBean(data, ActionDetailBean.class);
                mTvNickName.setText(actionDetail.getUname());
                mTvContent.setText(actionDetail.getTitle());
                ImageloaderUtil.load(mImgIcon, actionDetail.getAvatar());
                // Type 1 is treated as an image post and shows the grid; every other type hides
                // the grid and shows the video container with the video's first frame.
                if (actionDetail.getType() == 1) {
                    mRlVideo.setVisibility(View.GONE);
                    mNineGrid.setVisibility(View.VISIBLE);
                    mNineGrid.setAdapter(imageGridAdapter);
                    mNineGrid.setImagesData(actionDetail.getImages());
                } else {
                    mNineGrid.setVisibility(View.GONE);
                    mRlVideo.setVisibility(View.VISIBLE);
                    ImageloaderUtil.load(mImgVideo, actionDetail.getVideo().getFirstFrameUrl());
                }
                mTvAge.setText("" + actionDetail.getAge());
                // Sex 2 selects the male icon and age background; any other value, such as 0 or 1,
                // selects the female ones.
                mIvSex.setBackgroundResource(actionDetail.getSex() == 2 ? R.drawable.img_tenth_male : R.drawable.img_tenth_girl);
                mLlAge.setBackgroundResource(actionDetail.getSex() == 2 ? R.drawable.shape_tenth_home_age_male : R.drawable.shape_tenth_mine_female_age);
                // "2" makes loadComments clear the list before adding, so the first page replaces
                // whatever is shown.
                loadComments("2");
            }
        });
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        super.initData();
        comments = new ArrayList<>();
    }


    /**
     * loadType "2" replaces the list with the page just fetched, and any other value such as "1"
     * appends it; e.g. page 2 loaded with "1" lands after page 1's rows.
     */
    private void loadComments(final String loadType) {
        Map map = new HashMap();
        map.put("actionId", actionDetail.getId() + "");
        map.put("page", "" + page);
        NetRequestUtil.netSuccessRequest(this, map, "/v1/action/getCommentList", new NetSuccessResultCallback() {
            @Override
            public void onSuccess(String data) {
                if ("2".equals(loadType)) {
                    comments.clear();
                }
                List<DynamicCommentBean> commentList = DataAnalysisUtil.jsonToArrayList(data, DynamicCommentBean.class);
                // An empty page only swaps the "more" label for the no-comments text; rows already
                // in the list stay where they are.
                if (commentList.size() == 0) {
                    mTvMore.setText("暂无评论");
                }
                comments.addAll(commentList);
                setupCommentList();
            }
        });
    }

    /**
     * The first call creates the adapter over the same comments list, with a vertical layout and
     * both listeners; later calls only notify, because the adapter already reads the list that
     * loadComments changed.
     */
    private void setupCommentList() {
        if (commentAdapter == null) {
            commentAdapter = new DynamicCommentAdapter(R.layout.item_dynamic_comments, comments);
            mRvComment.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mRvComment.setAdapter(commentAdapter);
            //点击评论
            commentAdapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ItemAdapter adapter, View view, int position) {
                    // Tapping a row prefills the input with "@name" plus two spaces and puts the
                    // cursor at the end; the reply is then sent as ordinary content through the
                    // submit branch of onClick.
                    mEtCommetnDetail.setText("@" + comments.get(position).getUname() + "  ");
                    mEtCommetnDetail.requestFocus();
                    mEtCommetnDetail.setSelection(mEtCommetnDetail.getText().length());
                }
            });
            /**
             * 点击评论者头像，满足条件时发起聊天
             */
            commentAdapter.setOnItemChildClickListener(new ItemAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(ItemAdapter adapter, View view, int position) {
                    // Only a tap on a commenter's avatar goes on, and only when
                    // ViewClickUtil.singleClick() returns true and the user type is 1; a null
                    // account id from getYunxinAccid stops it before any chat starts.
                    if (view.getId() == R.id.img_icon) {
                        if (!ViewClickUtil.singleClick()) {
                            return;
                        }
                        if (UserSession.getUserType() == 1) {
                            //云信ID为空时无法发起聊天
                            if (comments.get(position).getYunxinAccid() == null) {
                                return;
                            }
                            //聊天
                            ChatHelper.startChat(comments.get(position).getYunxinAccid());
                        }
                    }
                }
            });
        } else {
            commentAdapter.notifyDataSetChanged();
        }
    }


    /**
     * All five bound views send their clicks here, and the branches are picked by view id.
     */
    @OnClick({R.id.tv_more, R.id.btn_send, R.id.img_icon, R.id.rl_video, R.id.img_return})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_more) {//查看更多
            if (actionDetail == null) {
                return;
            }
            // The counter is raised before the request, e.g. from 1 after the first load to 2, and
            // "1" makes the result append.
            page++;
            loadComments("1");
        } else if (id == R.id.btn_send) {//点击发送
            // Only input that is exactly empty gets the warning toast; any other text, spaces
            // included, goes on to submit.
            if (mEtCommetnDetail.getText().toString().equals("")) {
                ToastUtil.showWarning("输入内容为空，请重新输入");
                return;
            }
            if (actionDetail == null) {
                return;
            }
            // The keyboard is closed before the request starts, so it is already hidden when the
            // reload and the text reset happen in the callback.
            hideKeyboard();
            Map map = new HashMap();
            map.put("actionId", actionDetail.getId() + "");
            map.put("content", mEtCommetnDetail.getText().toString());
            NetRequestUtil.netSuccessRequest(this, map, "/v1/action/commentSubmit", new NetSuccessResultCallback() {

                @Override
                public void onSuccess(String data) {
                    ToastUtil.showMessage("提交成功");
                    // After a submit the list is rebuilt from page 1 instead of appended to, the
                    // input is cleared, and the "more" label is put back in case an empty page had
                    // replaced it.
                    page = 1;
                    loadComments("2");
                    mEtCommetnDetail.setText("");
                    mTvMore.setText("查看更多");
                }
            });
        } else if (id == R.id.img_icon) {//聊天
            if (actionDetail == null) {
                return;
            }
            ChatHelper.startChat(actionDetail.getYunxinAccid());
        } else if (id == R.id.rl_video) {//播放视频
            if (actionDetail == null) {
                return;
            }
            // Both an empty and a null video URL end the handler; otherwise the URL goes to
            // VideoPlayActivity under the "video_path" extra.
            if (TextUtils.isEmpty(actionDetail.getVideo().getUrl()) ||
                    actionDetail.getVideo().getUrl() == null) {
                return;
            }
            Intent intent = new Intent(this, VideoPlayActivity.class);
            intent.putExtra("video_path", actionDetail.getVideo().getUrl());
            startActivity(intent);
        } else if (id == R.id.img_return) {//返回
            finish();
        }
    }

    /**
     * Uses the window token of the decor view; peekDecorView returns null before the decor view
     * exists, and then nothing is hidden.
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (v != null) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
