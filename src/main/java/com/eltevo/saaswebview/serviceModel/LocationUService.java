/*
 * Serves a web page's request for the device's current position. get asks for coarse and fine
 * location permission, and only after it is granted starts the shared location client from
 * AppContext with a new listener. That listener turns a network or GPS fix into a LocationItem
 * holding a Point. It sends the item back asynchronously under this service's callback id, then
 * unregisters itself and stops the client. get returns an empty ServiceResult at once, so the
 * position reaches the page only later, through that asynchronous result.
 */
package com.eltevo.saaswebview.serviceModel;

import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.eltevo.files.utils.PermissionManager;
import com.eltevo.plugins.service.LocationService;
import com.eltevo.saaswebview.AppContext;
import com.eltevo.saaswebview.activity.base.BaseActivity;
import com.eltevo.saaswebview.activity.base.WebActivity;
import com.eltevo.saaswebview.dataInfo.Point;
import com.eltevo.saaswebview.dataInfo.service.LocationItem;
import com.eltevo.saaswebview.serviceModel.dealExceptions.ServiceException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class LocationUService extends Service  {

    /**
     * Filled from AppContext each time getLocationInfo runs; the listener reads it after a fix to
     * unregister itself and stop the client.
     */
    private LocationService locationService;

    /**
     * args is only logged. The method never waits for the permission answer or the fix, so its
     * return value never holds a position.
     */
    public ServiceResult get(String args) throws ServiceException {
        // 获取当前位置信息。
        Log.d("jerryTest","进入获取当前位置的服务" + args);
        String[] deniedPermissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION","android.permission.ACCESS_FINE_LOCATION"};   // 要申请的权限
        // Any other kind of context skips the permission request entirely, so the page gets the
        // empty result and never a location.
        if(getContext() instanceof BaseActivity){
            PermissionManager.requestPermissions((WebActivity) getContext(), deniedPermissions, "打卡需要定位权限", new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean grantResults) {
                    // A denial sends nothing back, so the page's callback simply never receives a
                    // position for this call.
                    if(grantResults){
                        getLocationInfo();
                    }
                    return null;
                }
            });
        }

        return End();
    }

    /**
     * 添加获取定位信息
     */
    private void getLocationInfo() {

        // 百度定位SDK
        locationService = AppContext.getInstance().locationService;
        // Options are applied through the static setter before the listener is registered and
        // before start() is called at the end of this method.
        LocationService.setLocationOption(locationService.getDefaultLocationClientOption());
        // A new listener is registered on every call; each one removes only itself once it has
        // delivered its own fix.
        locationService.registerListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                Log.i("jerryTest" ,"onReceiveLocation: " + location.getLocType());
                // Other location types, such as a failed one, fall through both branches, so the
                // listener stays registered and waits for a later fix.
                if (location == null || location.getLocType() == BDLocation.TypeServerError) {
                    Log.i("jerryTest" ,"onReceiveLocation: 未获取" );
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeGpsLocation) {
                    LocationItem locationItem = new LocationItem();
                    Point point = new Point();
                    Log.i("jerryTest" ,"getLastKnownLocation: " + location.getLatitude() + "  " + location.getLongitude());
                    point.setLatitude(location.getLatitude());
                    point.setLongitude(location.getLongitude());
                    locationItem.setPoint(point);
                    // The fix is sent before the client is stopped, so stopping cannot keep a
                    // received position from reaching the page.
                    asyncSend(locationItem);
                    // Unregistering this listener keeps a later fix from being sent a second time
                    // to the same callback id.
                    if(locationService != null && locationService.isStart()) {
                        Log.i("jerryTest" ,"onReceiveLocation: 停止" );
                        locationService.unregisterListener(this);
                        locationService.stop();
                    }
                }
            }

            @Override
            public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
                // Diagnostic callbacks only build a log line; they never send anything to the page
                // and never stop the client.
                super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
                // Example: TypeNetWorkLocation with diagnosticType 2 gives the prefix, the Wi-Fi
                // hint, a line break and diagnosticMessage. A pairing not listed below leaves only
                // the prefix.
                StringBuffer sb = new StringBuffer(256);
                sb.append("诊断结果: ");
                if (locType == BDLocation.TypeNetWorkLocation) {
                    if (diagnosticType == 1) {
                        sb.append("网络定位成功，没有开启GPS，建议打开GPS会更好");
                        sb.append("\n" + diagnosticMessage);
                    } else if (diagnosticType == 2) {
                        sb.append("网络定位成功，没有开启Wi-Fi，建议打开Wi-Fi会更好");
                        sb.append("\n" + diagnosticMessage);
                    }
                } else if (locType == BDLocation.TypeOffLineLocationFail) {
                    if (diagnosticType == 3) {
                        sb.append("定位失败，请您检查您的网络状态");
                        sb.append("\n" + diagnosticMessage);
                    }
                } else if (locType == 62) {
                    if (diagnosticType == 4) {
                        sb.append("定位失败，无法获取任何有效定位依据");
                        sb.append("\n" + diagnosticMessage);
                    } else if (diagnosticType == 5) {
                        sb.append("定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位");
                        sb.append(diagnosticMessage);
                    } else if (diagnosticType == 6) {
                        sb.append("定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试");
                        sb.append("\n" + diagnosticMessage);
                    } else if (diagnosticType == 7) {
                        sb.append("定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试");
                        sb.append("\n" + diagnosticMessage);
                    } else if (diagnosticType == 9) {
                        sb.append("定位失败，无法获取任何有效定位依据");
                        sb.append("\n" + diagnosticMessage);
                    }
                } else if (locType == BDLocation.TypeServerError) {
                    if (diagnosticType == 8) {
                        sb.append("定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限");
                        sb.append("\n" + diagnosticMessage);
                    }
                }
                Log.i("jerryTest" ,"onLocDiagnosticMessage: " + sb.toString()+ " tag:2");

            }

        });
        // Started last, so the listener is already registered before any fix can be delivered.
        locationService.start();
    }

    /**
     * The result carries this service's context, web view and callback id, so the page can match
     * the position to the get call that asked for it.
     */
    private void asyncSend(LocationItem data) {
        AsyncServiceResult asyncServiceResult = new AsyncServiceResult();
        asyncServiceResult.setContext(getContext());
        asyncServiceResult.setWebView(getWebView());
        asyncServiceResult.setCallbackID(getCallbackId());
        asyncServiceResult.setData(data);
        asyncServiceResult.execute();
    }
}
