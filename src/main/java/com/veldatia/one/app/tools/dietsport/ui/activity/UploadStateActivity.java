/*
 * Shows the details of one uploaded food item, looked up by the id passed in the launching Intent.
 * onCreate binds views, creates the request helper, builds the list, then requests the item by id.
 * The helper reports back through getSingleUploadFoodDetail. That callback parses the JSON, fills
 * the fixed header with barcode, brand, name, alias, time and the two photos, and then loads a
 * flat list of ingredients with group headings into the adapter. The header and adapter are shared
 * between setup and callback, so initRecyclerView must run before any response arrives.
 */
package com.veldatia.one.app.tools.dietsport.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.widgets.refresh.ExRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.app.common.request.GetSingleUploadFoodDetailHelper;
import com.veldatia.one.app.common.request.callback.IGetSingleUploadFoodDetailListener;
import com.veldatia.one.app.home.entity.UploadFoodDetailRsp;
import com.veldatia.one.ui.adapter.binder.MyUploadFoodDetailViewBinder;
import com.belnofen.common_library.base.GestureActivity;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;

/**
 * 上传状态
 */
public class UploadStateActivity extends GestureActivity implements IGetSingleUploadFoodDetailListener {
    /**
     * Intent extra key carrying the food id as a long, written by comeOnBaby and read in onCreate.
     */
    public static final String KEY_UPLOAD_FOOD_id         = "key_upload_food_id";
    @BindView(R.id.rv_food_pabulum)
    RecyclerView                  mRvFoodPabulum;
    /**
     * Holds the ingredient rows. It is wrapped by mAdapterWrapper, which is the adapter actually
     * set on the RecyclerView so the header can sit above the rows.
     */
    private   MultiTypeAdapter    adapter;
    private   View                headerView;
    private   ExRcvAdapterWrapper mAdapterWrapper;

    private GetSingleUploadFoodDetailHelper mGetSingleUploadFoodDetailHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_state);
        ButterKnife.bind(this);
        // A missing extra yields id 0, which is still sent in the request.
        long foodId = getIntent().getLongExtra(KEY_UPLOAD_FOOD_id, 0L);
        // The helper and list must exist before the request is made, because the callback writes
        // into headerView and adapter.
        initHelper();
        initRecyclerView();
        mGetSingleUploadFoodDetailHelper.getSingleUploadFoodDetail(foodId);
    }

    private void initHelper() {
        mGetSingleUploadFoodDetailHelper = new GetSingleUploadFoodDetailHelper(this, this);
        // Registering the helper with addObserver ties it to this screen's lifecycle handling in
        // GestureActivity.
        addObserver(mGetSingleUploadFoodDetailHelper);
    }

    @SuppressLint("InflateParams")
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRvFoodPabulum.setLayoutManager(linearLayoutManager);
        adapter = new MultiTypeAdapter();
        // adapter and the layout manager must already be set, because getAdapterWrapper captures
        // both when it first builds the wrapper.
        mAdapterWrapper = getAdapterWrapper();
        // Inflating with a null parent drops the layout's own params, so the full-width,
        // wrap-height params are set by hand. The lint warning about this is suppressed above.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_custom_food_detail, null);
        headerView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mAdapterWrapper.setHeaderView(headerView);
        adapter.register(UploadFoodDetailRsp.IngredientsBean.MembersBean.class, new MyUploadFoodDetailViewBinder());
        mRvFoodPabulum.setAdapter(mAdapterWrapper);
    }

    /**
     * Fills one key/value row inside the header: id picks the row view, resId supplies the label
     * text and content supplies the value.
     */
    private void initItem(int id, int resId, String content) {
        View view = headerView.findViewById(id);
        TextView tvKey = view.findViewById(R.id.tv_key);
        tvKey.setText(resId);
        TextView tvValue = view.findViewById(R.id.tv_value);
        tvValue.setText(content);
    }

    /**
     * Builds the wrapper once, from the adapter and layout manager present at that moment, and
     * returns the same instance on later calls.
     */
    protected final ExRcvAdapterWrapper getAdapterWrapper() {
        if (mAdapterWrapper == null) {
            mAdapterWrapper = new ExRcvAdapterWrapper(adapter, mRvFoodPabulum.getLayoutManager());
        }
        return mAdapterWrapper;
    }


    private void initView(UploadFoodDetailRsp uploadFoodDetailRsp) {
        View brandView = headerView.findViewById(R.id.view_item_brand);
        View aliasView = headerView.findViewById(R.id.view_item_alias);

        initItem(R.id.view_item_code, R.string.upload_state_code, uploadFoodDetailRsp.getBarcode());

        // Brand and alias rows are only made visible and filled when the value is non-empty.
        // Otherwise they keep their layout-defined visibility.
        if (uploadFoodDetailRsp.getBrand() != null && !TextUtils.isEmpty(uploadFoodDetailRsp.getBrand())) {
            brandView.setVisibility(View.VISIBLE);
            initItem(R.id.view_item_brand, R.string.upload_edit_brand, uploadFoodDetailRsp.getBrand());
        }
        initItem(R.id.view_item_name, R.string.upload_state_name, uploadFoodDetailRsp.getFood_name());
        if (uploadFoodDetailRsp.getAlias() != null && !TextUtils.isEmpty(uploadFoodDetailRsp.getAlias())) {
            aliasView.setVisibility(View.VISIBLE);
            initItem(R.id.view_item_alias, R.string.upload_edit_alias, uploadFoodDetailRsp.getAlias());
        }
        initItem(R.id.view_item_time, R.string.upload_state_time, uploadFoodDetailRsp.getUpload_date());

        ImageView front = headerView.findViewById(R.id.iv_front);
        // Each photo falls back to img_default_food as its placeholder image.
        ImageLoaderProxy.load(this,
                uploadFoodDetailRsp.getFront_img_url(),
                R.drawable.img_default_food,
                front);
        ImageView back = headerView.findViewById(R.id.iv_back);
        ImageLoaderProxy.load(this,
                uploadFoodDetailRsp.getBack_img_url(),
                R.drawable.img_default_food,
                back);
    }


    /**
     * Starts this screen for the given upload id.
     */
    public static void comeOnBaby(Context context, long foodId) {
        Intent intent = new Intent(context, UploadStateActivity.class);
        intent.putExtra(KEY_UPLOAD_FOOD_id, foodId);
        context.startActivity(intent);
    }


    @Override
    public void getSingleUploadFoodDetail(@NotNull String response) {
        UploadFoodDetailRsp uploadFoodDetailRsp = FastJsonUtils.fromJson(response, UploadFoodDetailRsp.class);
        // If the response cannot be parsed into an object, the screen is left unchanged.
        if (uploadFoodDetailRsp == null) {
            return;
        }
        List<UploadFoodDetailRsp.IngredientsBean> ingredients = uploadFoodDetailRsp.getIngredients();
        List<UploadFoodDetailRsp.IngredientsBean.MembersBean> members = new ArrayList<>();
        // Flattens the groups into one list. For example, groups "A" with [m1, m2] and "" with
        // [m3] give [A heading, m1, m2, m3]. A group with an empty name adds its members with no
        // heading.
        for (UploadFoodDetailRsp.IngredientsBean ingredientsBean : ingredients) {
            String groupName = ingredientsBean.getGroup_name();
            if (!TextUtils.isEmpty(groupName)) {
                // 分组标题项
                UploadFoodDetailRsp.IngredientsBean.MembersBean membersBean = new UploadFoodDetailRsp.IngredientsBean
                        .MembersBean();
                membersBean.setCn_name(groupName);
                // The fixed en_name tag marks the synthesized entry as a group heading rather than
                // a real ingredient.
                membersBean.setEn_name("title_food_tag");
                members.add(membersBean);
            }
            members.addAll(ingredientsBean.getMembers());
        }

        initView(uploadFoodDetailRsp);

        adapter.setItems(members);
        adapter.notifyDataSetChanged();
    }


}
