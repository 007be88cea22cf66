/*
 * Full-screen activity that shows the pay desk layout and lets the user pick one of three payment
 * entries. It then asks IxvizaSdk to create an order and renders the returned order page in a
 * WebView. Views are inflated by resource name through getRes, and each current view's id is set
 * to its layout id, so a stack of earlier layouts can be reshown by _popView. While the loading
 * overlay from showLoadingView is up, it disables the current view and swallows all touches.
 */
package com.ixviza.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.SDKTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

// 精简版SDK界面
public class IxvizaActivity extends Activity {
    private static final String TAG = "YSDK";
    private LayoutInflater _inflater;
    /**
     * View currently set as content; its id equals the layout resource it was inflated from, which
     * _pushView records on the stack.
     */
    private View _currentView;
    /**
     * Non-null exactly while the loading overlay is attached; dispatchTouchEvent checks it to
     * block input.
     */
    private View _loadingView;
    /**
     * Layout ids of views replaced by _pushView, most recent on top; _popView reshows them with
     * isBack true, so they are not pushed a second time.
     */
    private Stack<Integer> _prevViewIds;
    private IPayObject _payObject;

    // 获取包名下的资源ID
    public int getRes(String name) {
        Resources resources = this.getResources();
        // Resolves a "type/name" string such as "layout/hw_pay_desk" to this package's resource
        // id; getIdentifier returns 0 when no such resource exists.
        return resources.getIdentifier(this.getPackageName() + ":" + name, null, null);
    }

    // 显示/隐藏加载页
    public void showLoadingView(boolean value) {
        if (value) {
            // A second show request while the overlay exists is ignored, so at most one overlay is
            // added.
            if (_loadingView == null) {
                _loadingView = _inflater.inflate(getRes("layout/hw_loading_progressbar"), null);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                this.addContentView(_loadingView, params);

                // 屏蔽当前屏幕触摸反应
                if (_currentView != null) {
                    _currentView.setEnabled(false);
                }
            }
        } else {
            if (_loadingView != null) {
                ViewGroup parent = (ViewGroup)_loadingView.getParent();
                // Detaches the overlay from the parent addContentView gave it and clears the
                // field, so the next show inflates a fresh one.
                parent.removeView(_loadingView);
                _loadingView = null;

                // 解除屏蔽当前屏幕
                if (_currentView != null) {
                    _currentView.setEnabled(true);
                }
            }
        }
    }

    // 触屏反应
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the overlay is up, every touch is consumed here before reaching any view, on top
        // of disabling _currentView.
        if (_loadingView != null) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "IxviZaActivity onCreate");

        // requestWindowFeature must come before any content is set, which the _showView call below
        // does.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this._inflater = getLayoutInflater();
        this._prevViewIds = new Stack<Integer>();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The layout name comes from the "viewId" extra, which IxvizaSdk.pay sets to hw_pay_desk;
        // a name with no matching layout gives 0, and no view is shown.
        int viewId = this.getRes("layout/" + bundle.getString("viewId"));

        if (viewId > 0) {
            this._showView(viewId, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "IxvizaActivity onDestory");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that carry no Intent, or arrive while no pay object is set, are dropped.
        if (data != null && _payObject != null) {
            _payObject.onResult(data.getExtras());
        }
    }

    private void _showView(int viewId, boolean isBack) {
        // Only the pay desk layout can be rebuilt here; any other id, including one popped from
        // the stack, does nothing.
        if (viewId == getRes("layout/hw_pay_desk")) {
            this._showPayDesk(isBack);
        }
    }

    private void _showView(String name) {
        int res = this.getRes("layout/" + name);
        this._showView(res);
    }

    private void _showView(int res) {
        // Tags the inflated view with its layout id, so a later push records which layout to
        // rebuild.
        _currentView = _inflater.inflate(res, null);
        _currentView.setId(res);

        this.setContentView(_currentView);
    }

    private void _pushView(String name) {
        int res = this.getRes("layout/" + name);
        this._pushView(res);
    }

    private void _pushView(int res) {
        // The first view has no predecessor, so nothing is pushed; the pay desk opened from
        // onCreate leaves the stack empty.
        if (_currentView != null) {
            // 当前视图入栈
            _prevViewIds.push(_currentView.getId());
        }

        this._showView(res);
    }

    private void _popView() {
        // With an empty stack this does nothing.
        if (_prevViewIds.size() > 0) {
            // 出栈后展示
            int prevViewId = _prevViewIds.pop();
            this._showView(prevViewId, true);
        }
    }

    // 查找视图部件
    private View _findWidget(String name) {
        int res = this.getRes("id/" + name);

        // Searches only the current view, so it must follow the _showView that set that view; a
        // missing widget gives null.
        return _currentView.findViewById(res);
    }

    // 显示Wap支付
    @SuppressLint("SetJavaScriptEnabled")
    private void _showWapPay(String data) {
        // Replaces the pay desk without pushing it, so the desk is not on the back stack.
        this._showView("hw_wap_pay");

        View btnClose = this._findWidget("title_close");
        if (btnClose != null) {
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        WebView webView = (WebView)this._findWidget("web_view");
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 微信支付链接交给微信客户端处理
                if (url != null && url.startsWith("weixin://")) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                else {
                    view.loadUrl(url);
                }

                return true;
            }
        });

        // 载入支付页面
        webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    private boolean _isInstalledWeixin() {
        PackageInfo pkgInfo = null;
        try {
            // A NameNotFoundException leaves pkgInfo null, so the method returns false when
            // com.tencent.mm is not installed.
            pkgInfo = getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return pkgInfo != null;
    }

    // 显示支付界面
    private void _showPayDesk(boolean isBack) {
        // When coming back through _popView the desk is shown directly; otherwise it is pushed, so
        // the previous view can be restored.
        if (isBack) {
            this._showView("hw_pay_desk");
        } 
        else {
            this._pushView("hw_pay_desk");
        }

        TextView txtAmount = (TextView)this._findWidget("tv_amount");
        TextView txtItemName = (TextView)this._findWidget("tv_goods_name");
        TextView txtRatio = (TextView)this._findWidget("tv_ratio");
        TextView txtTotal = (TextView)this._findWidget("tv_total");
        ListViewForScrollView vwPayDesk = (ListViewForScrollView)this._findWidget("vw_pay_desk");
        vwPayDesk.smoothScrollToPosition(0, 0);

        // 获取订单付款信息
        Intent intent = getIntent();
        // Order details come from the launching Intent's extras, filled in by IxvizaSdk.pay; this
        // same Bundle later gets payWay added and is sent to the server.
        final Bundle params = intent.getExtras();
        String subject = params.getString("subject");
        String amount = params.getString("amount");

        // 显示产品名称和价格
        txtAmount.setText("数量 : 1");
        txtItemName.setText(subject);
        // The ratio line shows the payDesc meta-data value read from the FDSDK context, not a
        // computed ratio.
        String payDesc = SDKTools.getMetaData(FDSDK.getInstance().getContext(), "payDesc");
        txtRatio.setText(payDesc);
        txtTotal.setText(amount);

        // 填充支付方式
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

        // 微信支付
        Map<String, Object> wpItem = new HashMap<String, Object>();
        wpItem.put("icon", this.getRes("drawable/hw_wp"));
        wpItem.put("name", "微信支付");
        data.add(wpItem);

        // 支付宝支付
        Map<String, Object> zpItem = new HashMap<String, Object>();
        zpItem.put("icon", this.getRes("drawable/hw_zp"));
        zpItem.put("name", "支付宝支付");
        data.add(zpItem);

        // 银联支付
        Map<String, Object> upItem = new HashMap<String, Object>();
        upItem.put("icon", this.getRes("drawable/hw_up"));
        upItem.put("name", "银联支付");
        data.add(upItem);

        // 填充列表
        SimpleAdapter adapter = new SimpleAdapter(this, data, getRes("layout/hw_pay_item"),
            new String[] {"icon", "name"}, new int[] {getRes("id/iv_cash"), getRes("id/tv_cash_check")});
        // SimpleAdapter binds each map's icon resource id and name to the item layout's iv_cash
        // and tv_cash_check views, in that order.
        vwPayDesk.setAdapter(adapter);

        vwPayDesk.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions map to pay ways in the order the items were added: 0 to
                // PAY_WAY_WFT_WAP, 1 to PAY_WAY_ALI_WAP and 2 to PAY_WAY_UNION_WAP; this initial
                // value covers any other position.
                int payWay = IPayObject.PAY_WAY_WFT_WAP;

                switch (position) {
                case 0:
                    payWay = IPayObject.PAY_WAY_WFT_WAP;
                    break;
                case 1:
                    payWay = IPayObject.PAY_WAY_ALI_WAP;
                    break;
                case 2:
                    payWay = IPayObject.PAY_WAY_UNION_WAP;
                    break;
                }

                // 微信支付时检查是否已安装微信
                if (payWay == IPayObject.PAY_WAY_WFT_WAP && !_isInstalledWeixin()) {
                    // Picking the first entry without com.tencent.mm installed only shows this
                    // toast, and no request is sent.
                    Toast.makeText(IxvizaActivity.this, "请先安装微信", Toast.LENGTH_SHORT).show();
                }
                else {
                    // 调用支付对象
                    params.putString("payWay", Integer.toString(payWay));

                    // doPay posts addOrderInfo with the loading overlay on this activity; on
                    // success the returned orderInfo HTML replaces the desk, while any other
                    // result leaves the desk in place, and IxvizaSdk.post has already toasted the
                    // message.
                    IxvizaSdk.getInstance().doPay(IxvizaActivity.this, params, new InternalCallback() {
                        // 回调中处理支付结果
                        @Override
                        public void onResult(int errCode, Bundle data) {
                            if (errCode == ErrorCode.SUCCESS) {
                                // 显示Wap支付页
                                String orderInfo = data.getString("orderInfo");
                                _showWapPay(orderInfo);
                            }
                        }
                    });
                }
            }
        });
    }
}
