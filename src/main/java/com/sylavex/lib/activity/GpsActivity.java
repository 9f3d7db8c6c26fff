/*
 * Lets the user pick a place on a map and returns it to the caller. A one-shot location fix
 * centres the map and sets province, city and cityCode. Each fix, and each camera move the user
 * makes, starts a reverse geocode whose nearby POIs fill mList; a keyword search instead fills
 * mList with POI search results in cityCode. mList and mBooleans are parallel lists with one
 * selection flag per POI, and tapping a row moves both the selection and the map. touchFlag stops
 * camera moves made by code from starting another reverse geocode, and submitting returns the
 * selected POI as a comma-joined string.
 */
package com.sylavex.lib.activity;

import com.liaohai.sq.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.util.CheckNetwork;
import com.sylavex.lib.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import android.util.Log;

public class GpsActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener,
        PoiSearch.OnPoiSearchListener {
    private MapView mapView;
    private AMap aMap;
    private GeocodeSearch geocoderSearch;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private String province;
    private String city;
    /**
     * Search area passed to keyword POI searches; it starts as this fixed code and is replaced by
     * the city code of each successful location fix.
     */
    private String cityCode = "010";
    private ImageView iv;
    private ListView lv;
    private ArrayList<PoiItem> mList;
    /**
     * Selection flag for the mList entry at the same index; every rebuild makes it as long as
     * mList with only index 0 true, and row taps keep exactly one entry true.
     */
    private ArrayList<Boolean> mBooleans;

    private ListAdapter adapter;
    /**
     * Only the values 2 and 4 change behaviour here: 2 hides the gps_vis_ll block and turns off
     * reverse geocoding on camera moves, and 4 changes the search hint.
     */
    private int state = 0;
    private ClearEditText clearEditText;
    private PoiSearch.Query query;
    /**
     * Radius in metres around a point for reverse geocoding.
     */
    private int distance = 200;
    /**
     * True when the next finished camera move came from the user; code that moves the camera sets
     * it false so onCameraChangeFinish skips one reverse geocode and then sets it back to true.
     */
    private boolean touchFlag = true;
    /**
     * Stays true until the first reverse geocode with POIs has recentred the map on its first POI.
     */
    private boolean isFirst = true;
    private TextView mTvsumit;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gps);
        mList = new ArrayList<PoiItem>();
        mBooleans = new ArrayList<Boolean>();
        adapter = new ListAdapter();
        // lv and clearEditText are assigned in initView, so initView must already have run by this
        // point for these calls to have views to work on.
        lv.setAdapter(adapter);
        clearEditText.setOnEditorActionListener(actionListener);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitle("位置选取");
        iv = findViewById(R.id.gps_iv);
        lv = findViewById(R.id.gps_lv);
        clearEditText = findViewById(R.id.gps_et);
        mapView = findViewById(R.id.map);
        // The MapView gets the saved state before init calls getMap, and its lifecycle is
        // forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);
        if (state == 2) {
            findViewById(R.id.gps_vis_ll).setVisibility(View.GONE);
        }
        if (state == 4) {
            clearEditText.setHint("搜索地点或地址");
        }
        mTvsumit = findViewById(R.id.tv_save_person_data);
        mTvsumit.setVisibility(View.VISIBLE);
        mTvsumit.setText("提交");
        mTvsumit.setTextColor(getResources().getColor(R.color.colorNavigationTitle));
        // Creates the map on first use and starts the first location fix.
        init();
    }

    @Override
    public void setListener() {
        super.setListener();
        iv.setOnClickListener(this);
        mTvsumit.setOnClickListener(this);
    }

    TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId,
                                      KeyEvent event) {
            // Fires on the keyboard search action or on an Enter key event; both are consumed by
            // returning true, even when the text is empty and only a toast is shown.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if (clearEditText.length() > 0) {
                    query = new PoiSearch.Query(clearEditText.getText().toString(), "", cityCode);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
                    // Results arrive asynchronously in onPoiSearched, which replaces the list and
                    // the selection.
                    PoiSearch poiSearch = new PoiSearch(GpsActivity.this, query);
                    poiSearch.setOnPoiSearchListener(GpsActivity.this);
                    poiSearch.searchPOIAsyn();
                    CloseKeyBoard();
                } else {
                    Toast.makeText(GpsActivity.this, "请输入内容，进行搜索", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            return false;
        }
    };

    public void CloseKeyBoard() {
        // peekDecorView gives null when the window has no decor view yet, and then nothing is
        // hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gps_iv) {
            // 定位客户端在onPause中已被释放时重新创建
            if (mlocationClient == null) {
                location();
            } else {
                mlocationClient.startLocation();
            }
        } else if (id == R.id.tv_save_person_data) {
            // Returns the first selected POI; if nothing is selected, for example before any
            // results arrive, the click does nothing.
            for (int i = 0; i < mBooleans.size(); i++) {
                if (mBooleans.get(i).booleanValue()) {
                    Intent intent = new Intent();
                    // Format is longitude, latitude, the POI's toString, province, city, joined by
                    // commas; for example 116.4, 39.9 and a POI whose toString is Park give
                    // "116.4,39.9,Park,<province>,<city>". province and city come from the last
                    // location fix and are concatenated as the text null if no fix has succeeded.
                    intent.putExtra("data",
                            mList.get(i).getLatLonPoint().getLongitude() + ","
                                    + mList.get(i).getLatLonPoint().getLatitude() + "," + mList.get(i).toString() + "," + province + "," + city);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                }
            }
        }
    }

    /**
     * Renders each mList entry as a row whose checkbox shows the mBooleans flag at the same
     * position.
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = convertView;
            // A row is inflated only when no recycled view is offered; recycled rows reuse the
            // ViewHolder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(GpsActivity.this, R.layout.item_checkleft_list, null);
                holder.name = view.findViewById(R.id.tv_chooseitem_name);
                holder.checkBox = view.findViewById(R.id.checkBox1);
                view.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(mList.get(position).toString());
            holder.checkBox.setChecked(mBooleans.get(position));

            // The click listener is replaced on every bind so that it captures this row's current
            // position.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Makes the tapped row the only selected one.
                    for (int i = 0; i < mBooleans.size(); i++) {

                        if (i == position) {
                            mBooleans.set(i, true);
                        } else {
                            mBooleans.set(i, false);
                        }
                    }
                    CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(mList.get(position).getLatLonPoint().getLatitude(),
                            mList.get(position).getLatLonPoint().getLongitude()), 15f);
                    aMap.moveCamera(update);
                    // Clearing the flag makes the camera-finish handler skip reverse geocoding
                    // this new centre, so the list the user is choosing from is not replaced.
                    touchFlag = false;
                    adapter.notifyDataSetChanged();
                }
            });
            return view;
        }

        class ViewHolder {
            TextView name;
            CheckBox checkBox;
        }

    }


    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null check limits map setup, and the location start inside it, to the first call.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {

        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // When state is 2, camera moves never trigger reverse geocoding.
        if (state != 2) {
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

                @Override
                public void onCameraChangeFinish(CameraPosition position) {
                    // Only moves made by the user query the new centre; after any finished move
                    // the flag goes back to true.
                    if (touchFlag) {
                        LatLonPoint llp = new LatLonPoint(position.target.latitude,
                                position.target.longitude);
                        getAddress(llp);
                    }
                    touchFlag = true;
                }

                @Override
                public void onCameraChange(CameraPosition position) {
                }
            });
        }
        // The built-in my-location button is hidden; the gps_iv image starts a new fix instead.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        activate();

    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    /**
     * 位置定位
     */
    public void activate() {
        location();
    }

    private void location() {
        // Does nothing while a client exists, because onClick restarts an existing client itself.
        // Without network the client is still created but not started, so the next tap on gps_iv
        // calls startLocation on it directly.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mLocationOption.setOnceLocation(true);
            // With once-location set, each startLocation delivers a single fix to
            // onLocationChanged.
            mlocationClient.setLocationOption(mLocationOption);
            //网络判断
            if (CheckNetwork.isOpenNetwork(this)) {
                mlocationClient.startLocation();
            } else {
                Toast.makeText(this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }

    }



    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 means success; any other code is only logged, and the list and map stay
            // as they were.
            if (aMapLocation.getErrorCode() == 0) {
                LatLonPoint llp = new LatLonPoint(aMapLocation.getLatitude(),
                        aMapLocation.getLongitude());
                province = aMapLocation.getProvince();
                city = aMapLocation.getCity();
                LatLng l = new LatLng(aMapLocation.getLatitude(), aMapLocation
                        .getLongitude());
                // Centres the map at zoom 15 and reverse geocodes the fix; cityCode is updated
                // afterwards for later keyword searches.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(l, 15));
                getAddress(llp);
                cityCode = aMapLocation.getCityCode();
            } else {
                Log.e("AmapErr", "Location ERR:" + aMapLocation.getErrorCode());
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // A failed search, or one with no POI list, leaves the current list and selection
        // unchanged.
        if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.getPois() == null) {
            return;
        }
        List<PoiItem> list = result.getPois();
        mList.clear();
        mList.addAll(list);
        mBooleans.clear();
        // The first result starts out selected, so submit works without a tap.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                mBooleans.add(true);
            } else {
                mBooleans.add(false);
            }
        }
        // Centres the map on the first result and clears touchFlag, so this camera move does not
        // replace the search results with reverse-geocode POIs.
        if (!mList.isEmpty()) {
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(mList.get(0).getLatLonPoint().getLatitude(),
                    mList.get(0).getLatLonPoint().getLongitude()), 15f);
            aMap.moveCamera(update);
            touchFlag = false;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // The list is replaced with POIs near the queried point only when a formatted address came
        // back; otherwise a no-results toast is shown and the old list stays.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                List<PoiItem> list = result.getRegeocodeAddress().getPois();
                mList.clear();
                mList.addAll(list);
                mBooleans.clear();
                for (int i = 0; i < list.size(); i++) {
                    if (i == 0) {
                        mBooleans.add(true);
                    } else {
                        mBooleans.add(false);
                    }
                }
                adapter.notifyDataSetChanged();
                // Only the first successful result recentres the map on its first POI; after that,
                // the map stays where the user panned it.
                if (isFirst && !mList.isEmpty()) {
                    CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(mList.get(0).getLatLonPoint().getLatitude(),
                            mList.get(0).getLatLonPoint().getLongitude()), 15f);
                    aMap.moveCamera(update);
                    isFirst = false;
                    // Cleared only when the camera moved here.
                    touchFlag = false;
                }
            } else {
                Toast.makeText(GpsActivity.this, "没有结果集", Toast.LENGTH_SHORT).show();
            }
        } else if (rCode == 27) {
            Toast.makeText(GpsActivity.this, "没有网络", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(GpsActivity.this, "连接错误,请重新定位", Toast.LENGTH_SHORT).show();
        }
    }

    public void getAddress(LatLonPoint llp) {
        RegeocodeQuery query = new RegeocodeQuery(llp, distance,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        // The result comes back in onRegeocodeSearched through the listener set in setUpMap, so
        // setUpMap must have run before this is called.
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 停止定位
     */
    public void deactivate() {
        // Stops and destroys the client, then drops the reference so that onClick and location()
        // create a fresh one.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Location is released on every pause and is not restarted on resume; the user restarts it
        // by tapping gps_iv.
        deactivate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
