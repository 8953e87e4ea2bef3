/*
 * Builds a drop-down under a text field that lists recent accounts from RecentAccountManager.
 * createPopup inflates the list, loads the accounts and wraps them in a separate PopupWindow as
 * wide as anchorLayout. Choosing a row fills editText. The remove listener handed to the adapter
 * deletes an account and refreshes the list in place.
 */
package ui.popup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.cache.RecentAccountManager;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.adapter.AccountListAdapter;

import java.util.List;

public class AccountListPopup extends PopupWindow {
	
	public static final String TAG = "MenuPopupAccountList";
	private Activity activity;
	private ImageView arrowIcon;
	private EditText editText;
	private LinearLayout anchorLayout;
	private PopupWindow accountPopup;
	
	private LinearLayout menuLayout;
	private ListView listView;
	
	private List<String> accounts;
	private BaseAdapter adapter;
	
	public AccountListPopup(Activity activity, ImageView arrowIcon, EditText editText, LinearLayout anchorLayout) {
		this.activity = activity;
		this.arrowIcon = arrowIcon;
		this.editText = editText;
		this.anchorLayout = anchorLayout;
	}
	
	/**
	 * 创建popup
	 */
	public PopupWindow createPopup(){
		// 获取手机屏幕的宽高
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

		//获取自定义菜单布局
		View menuView = activity.getLayoutInflater().inflate(R.layout.view_popup_account_list, null);
		LinearLayout.LayoutParams menuLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// These margins are raw pixels, 30 on each side.
		menuLP.setMargins(30, 0, 30, 0);
		menuView.setLayoutParams(menuLP);
		//初始化自定义菜单布局
		initList(menuView);
		
		// 创建PopupWindow对象
		accountPopup = new PopupWindow(activity){

			// Overridden so that a dismissal through this method also puts the arrow icon back.
			@Override
			public void dismiss() {
				super.dismiss();
				
				resetArrow();
			}
			
		};
		// anchorLayout must already be laid out, because before layout getWidth returns 0.
		accountPopup.setWidth(anchorLayout.getWidth());
		accountPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		accountPopup.setContentView(menuView);

		accountPopup.setAnimationStyle(0);
		accountPopup.setFocusable(true);
		accountPopup.setTouchable(true);
		accountPopup.setOutsideTouchable(true);
		
		return accountPopup;
	}
	
	private void initList(View menuView){
		menuLayout = menuView.findViewById(R.id.ll_popup_menu);
		listView = menuView.findViewById(R.id.lv_list);
		// This must run before setAdapter, because loadAccounts is what creates adapter.
		loadAccounts();
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// dismiss already resets the arrow through the override, and the later resetArrow
				// call repeats it.
				accountPopup.dismiss();
				editText.setText(accounts.get(position));
				
				resetArrow();
			}
		});
	}
	
	/**
	 * 加载最近的账号列表
	 */
	private void loadAccounts(){
        // Each createPopup call replaces accounts and adapter. removeClickListener is already set
        // here because field initializers run during construction.
        accounts = RecentAccountManager.getInstance().getAccounts(activity);
        adapter = new AccountListAdapter(activity, accounts, removeClickListener);
        LogUtil.log("jsonxxxx", "mAdapter: " + adapter);
	}
	
	private void resetArrow(){
		// 还原箭头
		if (arrowIcon != null) {
			arrowIcon.setImageResource(R.drawable.icon_verification_unfold);
		}
	}
	
	View.OnClickListener removeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The account name comes from the clicked view's tag, and an empty name does nothing.
			String account = v.getTag().toString();
			LogUtil.log("xxxx", "xxxxx remove " +account);
			if(!TextUtils.isEmpty(account)){
				//移除账号
				RecentAccountManager.getInstance().removeAccount(activity, account);
				//重新载入列表
				accounts.clear();
				accounts.addAll(RecentAccountManager.getInstance().getAccounts(activity));
				
				adapter.notifyDataSetChanged();
				
				// With no accounts left the arrow is hidden, since there is nothing to drop down.
				if(accounts.size()<1){
					arrowIcon.setVisibility(View.GONE);
				}
			}
		}
	};
	
}
