/*
 * Loads the user's own edited message list for the type passed in the intent, shows it as
 * editable, swipeable rows, lets the user add blank rows, and posts the non-blank entries back.
 * initData reads the intent extras, then getSecretMessageList fetches the entries, URL-decodes
 * them into mEditSecretMsgArr, and initRvList binds that list to the adapter. The add and save
 * buttons share that list: each first copies the text from visible row editors back into it. Save
 * then URL-encodes and JSON-serialises the entries for sumitEditSecretMsg, which closes the screen
 * on success.
 */
package com.sylavex.lib.activity;

import androidx.core.content.ContextCompat;
import com.liaohai.sq.R;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.sylavex.lib.adapter.EditSecretMsgAdapter;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.dialog.LoadingDialog;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.PBUtil;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.recyclerview.widget.ItemTouchHelper;
import unnamed.OnItemSwipeListener;
import unnamed.SwipeItemCallback;
import unnamed.ToastUtil;

public class EditSecretMsgActivity extends BaseActivity {

    /**
     * Holds the decoded entries shown as rows; it is null until the first fetch succeeds, and the
     * add and save handlers edit it in place.
     */
    private ArrayList<String> mEditSecretMsgArr;

    private RecyclerView mRvEditSecretMsg;
    private EditSecretMsgAdapter mEditSecretMsgAdapter;
    private TextView mTvEditSecretMsgAdd;
    private TextView mTvSubmit;
    /**
     * Value of the "type" extra, sent unchanged with both the fetch and the submit request; it is
     * null if the intent had no extras.
     */
    private String mStrType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_secret_msg);
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mRvEditSecretMsg = findViewById(R.id.rv_edit_secret_msg);
        mTvEditSecretMsgAdd = findViewById(R.id.tv_edit_secret_msg_add);
        // Add and save start hidden and are shown only after the list loads, because both click
        // handlers read mEditSecretMsgArr and would fail while it is still null.
        mTvEditSecretMsgAdd.setVisibility(View.GONE);

        mTvSubmit = findViewById(R.id.tv_right_title);
        mTvSubmit.setVisibility(View.GONE);
    }

    private String mStrTitle;
    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            mStrTitle = bundle.getString("title");
            mStrType = bundle.getString("type");
        }
        // Called even when no extras arrived, in which case the title passed is null.
        initTitle(mStrTitle);

        mTvSubmit.setText("保存");
        getSecretMessageList();
    }

    private LoadingDialog loadingDialog;
    private void getSecretMessageList() {
        loadingDialog = PBUtil.getPD(this);
        loadingDialog.show();

        Map<String, String> param = new ArrayMap<>();
        param.put("type", mStrType);
        // The activity's hash code is passed along with the request, and the response is parsed
        // below as a JSON array of URL-encoded strings.
        OkGoUtils.doStringPostRequest(this, param, "/v1/messageHelper/getSelfEditedData", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                loadingDialog.dismiss();
                mTvSubmit.setVisibility(View.VISIBLE);
                mTvEditSecretMsgAdd.setVisibility(View.VISIBLE);

                List<String> objList = JSONObject.parseArray(response, String.class);
                mEditSecretMsgArr = new ArrayList<>();
                for (String obj: objList) {
                    String msg = null;
                    try {
                        // Reverses the URL encoding applied on submit, so for example "a+b%21"
                        // becomes "a b!".
                        msg = URLDecoder.decode(obj, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    mEditSecretMsgArr.add(msg);
                }

                initRvList();
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                // On failure only the dialog closes, and add and save stay hidden, so the screen
                // shows no rows and cannot submit.
                loadingDialog.dismiss();

            }
        });


    }

    private void initRvList() {
        // The adapter, layout manager and swipe helper are set up once; any later call only
        // refreshes the existing adapter.
        if (mEditSecretMsgAdapter == null) {
            mEditSecretMsgAdapter = new EditSecretMsgAdapter(this, R.layout.item_edit_secret_msg, mEditSecretMsgArr);
            mRvEditSecretMsg.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mRvEditSecretMsg.setAdapter(mEditSecretMsgAdapter);

            SwipeItemCallback swipeItemCallback = new SwipeItemCallback(mEditSecretMsgAdapter);
            // Swipe direction flags are handed to the callback; swiping is also switched on in the
            // adapter below.
            swipeItemCallback.setSwipeFlags(16);



            new ItemTouchHelper(swipeItemCallback).attachToRecyclerView(mRvEditSecretMsg);
            // 开启滑动删除
            mEditSecretMsgAdapter.enableSwipeItem();

            mEditSecretMsgAdapter.setOnItemSwipeListener(onItemSwipeListener);
        } else {
            mEditSecretMsgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the moving callback does any work: while a row is dragged it fills the canvas with the
     * toolbar background colour, and start, clear and swiped do nothing here.
     */
    OnItemSwipeListener onItemSwipeListener = new OnItemSwipeListener() {
        @Override
        public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {
        }

        @Override
        public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {
        }

        @Override
        public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
        }

        @Override
        public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
            canvas.drawColor(ContextCompat.getColor(EditSecretMsgActivity.this, R.color.toolbar_bg));
        }
    };

    @Override
    public void setListener() {
        super.setListener();
        mTvEditSecretMsgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getViewByPosition gives null for rows not currently laid out, so those rows keep
                // their stored text, while visible rows are copied back so typed text is in the
                // list before the adapter is refreshed.
                for (int i = 0; i < mEditSecretMsgArr.size(); i++) {
                    EditText editText = (EditText) mEditSecretMsgAdapter.getViewByPosition(mRvEditSecretMsg, i, R.id.et_edit_secret_msg);
                    if (editText != null) {
                        mEditSecretMsgArr.set(i, editText.getText().toString());
                    }
                }

                // An empty string appended here becomes a new blank row at the end.
                mEditSecretMsgArr.add("");
                mEditSecretMsgAdapter.notifyDataSetChanged();
            }
        });

        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < mEditSecretMsgArr.size(); i++) {
                    EditText editText = (EditText) mEditSecretMsgAdapter.getViewByPosition(mRvEditSecretMsg, i, R.id.et_edit_secret_msg);
                    if (editText != null) {
                        mEditSecretMsgArr.set(i, editText.getText().toString());
                    }

                    // Empty and whitespace-only entries are dropped; for example ["hi", "  ", "a
                    // b"] yields ["hi", "a+b"], because URLEncoder turns spaces into plus signs.
                    String text = mEditSecretMsgArr.get(i);
                    String msg = null;
                    if (!TextUtils.isEmpty(text.trim())) {
                        try {
                            msg = URLEncoder.encode(text, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        list.add(msg);
                    }
                }

                sumitEditSecretMsg(list);
            }
        });
    }

    private LoadingDialog submitDialog;
    private void sumitEditSecretMsg(ArrayList<String> list) {
        submitDialog = PBUtil.getPD(this);
        submitDialog.show();

        Map<String, String> param = new ArrayMap<>();
        param.put("type", mStrType);
        // The encoded list is sent as a JSON array string under "content", e.g. ["hi","a+b"].
        param.put("content", new GsonBuilder().create().toJson(list));

        OkGoUtils.doStringPostRequest(this, param, "/v1/messageHelper/submit", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                submitDialog.dismiss();
                // Success closes the screen before showing the confirmation toast; failure only
                // dismisses the dialog and leaves the edits in place.
                finish();
                ToastUtil.showMessage("保存成功");
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                submitDialog.dismiss();
            }
        });
    }
}
