/*
 * Shows demo video sections in a pull-to-refresh list and opens a demo when one is tapped. getData
 * asks the demo list manager to refresh, and on completion it rebuilds the adapter from the
 * section names and icons on the UI thread. A tap opens an external video player for a teaching
 * video that has a URL. Otherwise, once storage write permission is held, it opens the display
 * screen. mOperateInfo remembers the demo so that on return its play count is raised locally and
 * reported to the server. The detect interceptor is flagged while the user is away in another app
 * or on the permission page, and cleared on return.
 */
package com.bravora.modulemain.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chenenyu.router.Router;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.modulelist.listener.OnListChangedListener;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.CheckAlertDialog;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DemoCenterRecyclerAdapter;
import com.bravora.modulemain.base.BaseFragment;
import com.bravora.modulemain.decoration.DemoDeviceDecoration;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;

public class DemoCenterFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, DemoCenterRecyclerAdapter.OnItemClickListener {

    private static final String TAG = "DemoCenterFragment";

    /**
     * Shared by the external player and the display screen, so a return from either passes through
     * the same play-count branch.
     */
    private static final int REQUEST_PLAY_DEMO = 1234;

    /**
     * Request code for the more-demos screen; an OK result from it reloads the list.
     */
    private static final int REQUEST_SHOW_MORE_DEMO = 1235;

    private DemoCenterRecyclerAdapter mAdapter;

    @BindView(R2.id.demo_center_list)
    RecyclerView mDemoRecycler;

    @BindView(R2.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The demo whose playback was just started; it is counted once on return and then cleared, so
     * a second return does not count it again.
     */
    private DemosInfo mOperateInfo;

    /**
     * This dialog and the mobile alert dialog are created on first use and reused afterwards.
     */
    private AlertDialog mSDWriteDialog;

    private CheckAlertDialog mMobileAlertDialog;

    /**
     * Null until the first getData call assigns it.
     */
    private ProcessDetectHelper.DetectInterceptor mDetectInterceptor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the returned view is attached by the fragment framework.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_demo_center_fragment2, null);
        ButterKnife.bind(this, mRootView);
        initView();
        // Loading starts as soon as the view exists, with the refresh spinner showing.
        getData();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the fragment clears an intercept flag set before leaving for the permission
        // page or an external player.
        if (mDetectInterceptor != null && mDetectInterceptor.shouldIntercept()) {
            mDetectInterceptor.setInterceptFlag(false, 0);
        }
    }

    private void initView(){
        mSwipeRefreshLayout.setColorSchemeColors(mThemeColorId);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter = new DemoCenterRecyclerAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mDemoRecycler.addItemDecoration(new DemoDeviceDecoration(mContext));
        mDemoRecycler.setLayoutManager(layoutManager);
        mDemoRecycler.setAdapter(mAdapter);
        mAdapter.setListener(this);

    }

    private void getData() {
        mSwipeRefreshLayout.setRefreshing(true);
        // Only completion matters here; the add, change and remove events are ignored.
        DeviceListManager.getDefault().getDemo().refresh(new OnListChangedListener() {
            @Override
            public void onDeviceAdded(DeviceWrapper deviceWrapper) {

            }
            @Override
            public void onDeviceInfoChanged(DeviceWrapper deviceWrapper) {

            }

            @Override
            public void onDeviceRemoved(DeviceWrapper deviceWrapper) {

            }

            @Override
            public void onRefreshCompleted(int errCode, boolean isCache) {
                // A completion that arrives after the fragment lost its activity is dropped, and
                // the spinner is left as it is.
                if(getActivity() == null){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread, because the fragment can be detached or
                        // removed between posting and running.
                        if (isDetached() || isRemoving()) {
                            return;
                        }
                        // Whatever errCode says, the list is rebuilt from scratch out of the
                        // manager's current sections, one item per section in order with that
                        // section's icon; a null section list leaves the list empty.
                        mAdapter.clearData(false);
                        List<String> types = DeviceListManager.getDefault().getDemo().getVideoSectionList();
                        if (types != null) {
                            for (int j = 0; j < types.size(); j++) {
                                String type = types.get(j);
                                String icon = DeviceListManager.getDefault().getDemo().getVideoSectionIcon(type);
                                mAdapter.ADDItem(icon, type);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onCameraCountChanged(DeviceWrapper deviceWrapper, int i, int i1) {

            }

            @Override
            public void onCommandResult(int i) {

            }
        }, mContext);
        // Fetched again on each load and used later to mark when the user leaves for another
        // screen.
        mDetectInterceptor = ProcessDetectHelper.getInterceptor();
    }

    /**
     * Counts the pending demo's play when the host activity receives a new intent, the same way
     * onActivityResult does. Because mOperateInfo is cleared afterwards, whichever path runs first
     * is the only one that counts it.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(mOperateInfo == null){
            return;
        }
        mOperateInfo.setPlaycount(mOperateInfo.getPlaycount() + 1);
        mAdapter.notifyDataSetChanged();
        // Reports the play under the demo's share id; no listener is passed, so the response is
        // not observed.
        OpenAPIManager.getInstance().getDeviceController().getShareIdToPlayCount(mOperateInfo.getShareid(), BaseInfo.class, null);
        mOperateInfo = null;
    }

    private void startDisplayActivity(DemosInfo demosInfo, int position){
        Activity topActivity = ApplicationHelper.getInstance().getCurrentActivity();
        // If a screen whose class name ends in V3 is already on top, nothing opens and
        // mOperateInfo stays unchanged, so the tap is not counted.
        if(topActivity != null && topActivity.getClass().getSimpleName().endsWith("V3")){
            return;
        }
        Bundle bundle = new Bundle();
        // Launch arguments are origin code 11, the device UID and the channel.
        bundle.putInt("from", 11);
        bundle.putString("uid_key", demosInfo.getUID());
        bundle.putInt("channel", demosInfo.getChannelid());
        Router.build("com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3").with(bundle).requestCode(REQUEST_PLAY_DEMO).go(mContext);
        // Set after the launch so that the return path can count this demo.
        mOperateInfo = demosInfo;
    }

    private void showSDWriteDialog(){
        if(mSDWriteDialog == null){
            mSDWriteDialog = new AlertDialog(mContext);
            // Shown once right away and then styled; later calls reuse the styled dialog.
            mSDWriteDialog.show();
            ((AlertDialog)mSDWriteDialog).titleTv.setVisibility(View.VISIBLE);
            ((AlertDialog)mSDWriteDialog).titleTv.setText(getSourceString(SrcStringManager.SRC_access_readAndWrite));
            mSDWriteDialog.contentTv.setText(getSourceString(SrcStringManager.SRC_access_readAndWrite_toWatch));
            mSDWriteDialog.contentTv.setTextColor(getResources().getColor(com.dalvafen.device.R.color.common_utils_black_40_transparent));
            mSDWriteDialog.contentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.src_font_13));
            ((AlertDialog)mSDWriteDialog).confirmBtn.setText(getSourceString(SrcStringManager.SRC_confirm));
            ((AlertDialog)mSDWriteDialog).confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            ((AlertDialog)mSDWriteDialog).cancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
            ((AlertDialog)mSDWriteDialog).cancelBtn.setTextColor(getResources().getColor(com.dalvafen.device.R.color.common_utils_black_20_transparent));
            mSDWriteDialog.setOnAlertDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
                @Override
                public void onAlertDialogClick(View v) {
                    // Only the positive button acts here: it opens the app's permission settings
                    // and flags the interceptor, because the user leaves the app.
                    if (v.getId() == CommonDialog.POSITIVE_ID) {
                        PermissionUtil.gotoPermissionPage(mContext);
                        if(mDetectInterceptor != null){
                            mDetectInterceptor.setInterceptFlag(true, 0);
                        }
                    }
                }
            });
        }
        // Avoids a second show when the dialog is already visible, as on the first call where it
        // was just shown above.
        if(!mSDWriteDialog.isShowing()){
            mSDWriteDialog.show();
        }
    }

    /**
     * Builds the mobile-network warning once, with its "do not tip again" box unchecked at
     * creation. The click listener is replaced on every call, so the latest caller's action runs.
     */
    private void showMobileAlertDialog(AlertDialog.OnAlertDialogClickListener listener) {
        if (mMobileAlertDialog == null) {
            mMobileAlertDialog = new CheckAlertDialog(mContext);
            mMobileAlertDialog.show();
            mMobileAlertDialog.checkTv.setText(getSourceString(SrcStringManager.SRC_do_not_tip_always));
            mMobileAlertDialog.setChecked(false, R.mipmap.icon_add_pitch_on, R.mipmap.icon_add_pitch);
            mMobileAlertDialog.contentTv.setText(getSourceString(SrcStringManager.SRC_myDevice_mobileNetworkAlert));
            mMobileAlertDialog.contentTv.setGravity(Gravity.NO_GRAVITY);
            ((CheckAlertDialog)mMobileAlertDialog).confirmBtn.setText(getSourceString(SrcStringManager.SRC_interface_continue));
            ((CheckAlertDialog)mMobileAlertDialog).confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            ((CheckAlertDialog)mMobileAlertDialog).cancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
            ((CheckAlertDialog)mMobileAlertDialog).cancelBtn.setTextColor(getResources().getColor(com.dalvafen.device.R.color.common_utils_black_20_transparent));
        }
        mMobileAlertDialog.setOnAlertDialogClickListener(listener);
        if (!mMobileAlertDialog.isShowing()) {
            mMobileAlertDialog.show();
        }
    }

    @Override
    public void onItemClick(View view, String videoType, DemosInfo info, int type) {
        if (info.getDdns_mode() == 2 && info.getUrl() != null && !TextUtils.isEmpty(videoType)
                && (videoType.contains("教学") || videoType.contains("Teach"))) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(info.getUrl()), "video/*");
            // If no app can play the video, nothing happens and the method still returns.
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_PLAY_DEMO);
                if(mDetectInterceptor != null){
                    mDetectInterceptor.setInterceptFlag(true, 0);
                }
                mOperateInfo = info;
            }
            return;
        }
        // Without storage write permission the dialog appears instead of the demo, and the tap is
        // not replayed after permission is granted.
        if(!PermissionUtil.isHasSDCardWritePermission(mContext)){
            showSDWriteDialog();
        } else {
            startDisplayActivity(info, type);
            // On mobile data the warning is a toast shown after launching, not the dialog.
            if (NetworkUtil.isMobile(mContext)) {
                JAToast.show(mContext, getSourceString(SrcStringManager.SRC_preview_data_consumption));
            }
        }
    }

    @Override
    public void onMoreClick(View view, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("video_type", type);
        // Launched from the fragment, so the result comes back to this fragment's
        // onActivityResult.
        Router.build("com.bravora.modulemain.activity.democenter.ShowDemoCenterActivity")
                .with(bundle)
                .requestCode(REQUEST_SHOW_MORE_DEMO)
                .go(this);
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the more-demos screen reloads; a cancelled return keeps the
        // current list.
        if (requestCode == REQUEST_SHOW_MORE_DEMO && resultCode == Activity.RESULT_OK) {
            getData();
        } else if(requestCode == REQUEST_PLAY_DEMO){
            if(mDetectInterceptor != null){
                mDetectInterceptor.setInterceptFlag(false, 0);
            }
            if(mOperateInfo != null){
                mOperateInfo.setPlaycount(mOperateInfo.getPlaycount() + 1);
                mAdapter.notifyDataSetChanged();
                OpenAPIManager.getInstance().getDeviceController().getShareIdToPlayCount(mOperateInfo.getShareid(), BaseInfo.class, null);
                mOperateInfo = null;
            }
        }
    }
}
