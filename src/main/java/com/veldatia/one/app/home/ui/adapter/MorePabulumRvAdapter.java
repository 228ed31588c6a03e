/*
 * Shows a flat list of nutrient entries, some rendered as section headings and the rest as rows
 * with a name, a unit and an editable amount. Every amount edit passes through MyTextWatcher,
 * which rewrites the text in place to keep at most two decimals, a "0" before a lone point, and
 * only a point after a leading zero. The watcher then reports the row position and the text to the
 * hosting Context as a SaveEditListener. The row position travels on the EditText's tag, which is
 * set at bind time and read back on every change.
 */
package com.veldatia.one.app.home.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.home.entity.PabulumRsp;

import java.util.List;

/**
 * 注意：title用PabulumRsp.MembersBean实体类中的en_name作判断  ：”title_tag“标记
 * 如果 en_name = "title_tag"：展示title  ：常量[TITLE_TAG]
 * 其余为营养元素 ：展示item
 * Description: 更多营养元素
 *
 */
public class MorePabulumRvAdapter extends RecyclerView.Adapter<MorePabulumRvAdapter.MorePabulumVH> {
    private Context mContext;
    private List<PabulumRsp.MembersBean> mDatas;
    public static final String TITLE_TAG = "title_tag";

    public interface SaveEditListener {
        void SaveEdit(int position, String edit);
    }

    public MorePabulumRvAdapter(Context context) {
        mContext = context;
    }

    public void setmDatas(List<PabulumRsp.MembersBean> datas) {
        mDatas = datas;
    }

    @Override
    public MorePabulumRvAdapter.MorePabulumVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_more_pabulum, parent, false);
        return new MorePabulumVH(itemView);
    }

    @Override
    public void onBindViewHolder(MorePabulumRvAdapter.MorePabulumVH holder, int position) {
        // No null check here: getItemCount returns 0 while mDatas is null, so binding only happens
        // once data is set.
        PabulumRsp.MembersBean itemBean = mDatas.get(position);
        // TextUtils.equals accepts a null en_name, and such an entry is drawn as a nutrient row.
        if (TextUtils.equals(itemBean.getEn_name(), TITLE_TAG)) {
            holder.mTvTitle.setVisibility(View.VISIBLE);
            holder.mRlPabulum.setVisibility(View.GONE);
            holder.mTvTitle.setText(itemBean.getCn_name());
        } else {
            holder.mTvTitle.setVisibility(View.GONE);
            holder.mRlPabulum.setVisibility(View.VISIBLE);
            holder.tv_pabulum_name.setText(itemBean.getCn_name());
            holder.tv_pabulum_unit.setText(itemBean.getUnit_name());
            holder.et_pabulum_num.addTextChangedListener(new MyTextWatcher(holder));
            // The tag must be set before the setText calls below, because setText fires the
            // watcher, whose afterTextChanged reads this tag; otherwise the value would be
            // reported under the holder's previous position.
            holder.et_pabulum_num.setTag(position);
            // An amount of "0" or "0.0" shows an empty field; other zero spellings such as "0.00"
            // do not match and are shown as they are.
            if (!TextUtils.isEmpty(itemBean.getAmount()) && !TextUtils.equals(itemBean.getAmount(), "0") && !TextUtils.equals(itemBean.getAmount(), "0.0")) {
                holder.et_pabulum_num.setText(String.valueOf(itemBean.getAmount()));
            } else {
                holder.et_pabulum_num.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mDatas == null) {
            return 0;
        }
        return mDatas.size();
    }

    class MorePabulumVH extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private RelativeLayout mRlPabulum;
        private TextView tv_pabulum_name;
        private TextView tv_pabulum_unit;
        private EditText et_pabulum_num;

        public MorePabulumVH(View itemView) {
            super(itemView);
            tv_pabulum_name = itemView.findViewById(R.id.tv_pabulum_name);
            tv_pabulum_unit = itemView.findViewById(R.id.tv_pabulum_unit);
            et_pabulum_num = itemView.findViewById(R.id.et_pabulum_num);
            mTvTitle = itemView.findViewById(R.id.tv_pabulum_title);
            mRlPabulum = itemView.findViewById(R.id.rl_pabulum);
        }
    }

    //控制EditText限制输入的位数、字符
    class MyTextWatcher implements TextWatcher {
        /**
         * The watcher holds its own holder so that its corrections rewrite the same EditText it
         * listens to.
         */
        private MorePabulumVH mHolder;

        public MyTextWatcher(MorePabulumVH holder) {
            this.mHolder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //小数点后最多两位
            if (s.toString().contains(".")) {
                // Counts the characters after the point. For "12.345", length 6 minus 1 minus
                // index 2 gives 3, which is over 2, so the text is cut to subSequence(0, 5),
                // "12.34", with the cursor at the end.
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    mHolder.et_pabulum_num.setText(s);
                    mHolder.et_pabulum_num.setSelection(s.length());
                }
            }
            //"."前加0
            if (s.toString().trim().equals(".")) {
                s = "0" + s;
                mHolder.et_pabulum_num.setText(s);
                mHolder.et_pabulum_num.setSelection(2);
            }
            //开头的0后面只能跟小数点
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    mHolder.et_pabulum_num.setText(s.subSequence(0, 1));
                    mHolder.et_pabulum_num.setSelection(1);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The Context given to the constructor must implement SaveEditListener, or this cast
            // throws ClassCastException on the first text change.
            SaveEditListener listener = (SaveEditListener) mContext;
            if (s != null) {
                // Fires after every change, including the setText during binding and each
                // correction made above, so the listener receives every intermediate text, empty
                // strings included.
                listener.SaveEdit(Integer.parseInt(mHolder.et_pabulum_num.getTag().toString()), s.toString());
            }
        }
    }
}
