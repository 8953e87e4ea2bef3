/*
 * The "Me" tab: it shows the stored nickname, study number and avatar, and links to the profile,
 * support chat, content management, collections and classes. The personal-teacher flag from the
 * fragment arguments hides content management and sends the classes entry to the personal-teacher
 * class screen. The avatar loader is static so that other screens can reuse it.
 */
package com.zaltano.school369.teacher.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.prefs.UserInfoPrefs;
import app.ui.toolbar.TopBarHelper;
import app.util.ToastUtil;

import com.MyApplication;
import com.android.volley.toolbox.ImageLoader;
import com.zaltano.acc369common.global.RequestParams;
import com.zaltano.acc369common.ui.YsFragment;
import com.zaltano.framework.util.DensityUtil;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.content.ContentManagerActivity;
import com.zaltano.school369.teacher.ui.myClass.ClassesActivity;
import com.zaltano.school369.teacher.ui.myClass.PersonalTeacherClassActivity;

public class MeFragment extends YsFragment implements View.OnClickListener {
    private TextView nicknameText, studyNumberText, classText;
    private ImageView headImage;
    private RelativeLayout userInfoLayout;
    private LinearLayout serviceLayout, contentManagerLayout, collectLayout, classesLayout;
    private String userToken;
    /**
     * Personal-teacher mode, read from the arguments in initParams; it changes which screens are
     * offered.
     */
    private boolean isPersonalMode = false;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initParams() {
        userToken = UserInfoPrefs.getInstance().getSessionId();
        Bundle bundle = getArguments();
        // Reads from the arguments with no null check, so the fragment must always be created with
        // an arguments Bundle.
        isPersonalMode = bundle.getBoolean(RequestParams.personTeacherRole);
    }

    @Override
    protected void initView(View view) {
        userInfoLayout = view.findViewById(R.id.rl_user);
        headImage = view.findViewById(R.id.iv_head);
        nicknameText = view.findViewById(R.id.tv_nickname);
        studyNumberText = view.findViewById(R.id.tv_study_number);
        classText = view.findViewById(R.id.tv_class);
        serviceLayout = view.findViewById(R.id.ll_service);
        contentManagerLayout = view.findViewById(R.id.ll_content_manager);
        collectLayout = view.findViewById(R.id.ll_collect);
        classesLayout = view.findViewById(R.id.ll_classes);
        // set listener
        userInfoLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        contentManagerLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        classesLayout.setOnClickListener(this);
    }

    @Override
    protected void setViewInfo(View view) {
        TopBarHelper.hideLeftButtons(view);
        TopBarHelper.setMenuTitle(view,R.string._mine);

        // Personal teachers do not get the content management entry.
        if (isPersonalMode){
            contentManagerLayout.setVisibility(View.GONE);
        }

        String nickName = UserInfoPrefs.getInstance(mActivity).getNickname();
        String studyNumber = UserInfoPrefs.getInstance(mActivity).getStudyNo();
        nicknameText.setText(nickName);
        studyNumberText.setText(studyNumber);
        refreshHeadImage();
    }

    @Override
    protected void setData() {

    }

    private void refreshHeadImage() {
        loadHeadImage(mActivity, headImage);
    }

    public static void loadHeadImage(Activity activity, ImageView headImage) {
        // Reads the stored URL of the small avatar; for an empty URL no request is made, and the
        // view keeps its current image.
        String imgUrl = UserInfoPrefs.getInstance(activity).getAvatarUrl("avatar_small");
        LogUtil.debug("json","imgUrl:"+imgUrl);
        if(!TextUtils.isEmpty(imgUrl))
            MyApplication.getInstance().getImageLoader().get(imgUrl, ImageLoader.getImageListener(headImage, R.drawable.bg_headimg, R.drawable.bg_headimg));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_user:  //资料
                Intent intent = new Intent(mActivity, MyProfileActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_service:  //客服
                openQqService();
                break;
            case R.id.ll_content_manager:   //内容管理
                startActivity(new Intent(mActivity, ContentManagerActivity.class));
                break;
            case R.id.ll_collect:  //收藏
                startActivity(new Intent(mActivity, CollectPaperActivity.class));
                break;
            case R.id.ll_classes:  //班级
                // The personal flag is passed on so the class screen can know the role as well.
                if (isPersonalMode){
                    Intent classesIntent = new Intent(mActivity, PersonalTeacherClassActivity.class);
                    classesIntent.putExtra(RequestParams.personTeacherRole, isPersonalMode);
                    startActivity(classesIntent);
                }else {
                    startActivity(new Intent(mActivity, ClassesActivity.class));
                }
                break;
            default:break;
        }
    }

    private void openQqService() {
        // Builds a chat link for the external app that handles the mqqwpa scheme, with the support
        // account number put into uin.
        String url = String.format("mqqwpa://im/chat?chat_type=crm&uin=%s&version=1", "123456789");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            // A missing handler is checked first so the user sees a toast instead of an
            // ActivityNotFoundException; any other failure is caught below and shown as a toast
            // too.
            if(!DensityUtil.isIntentAvailable(mActivity, intent)) {
                ToastUtil.show(mActivity, "未安装QQ");
                return;
            }
            startActivity(intent);
        }catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(mActivity, "启动QQ失败");
        }
    }
}
