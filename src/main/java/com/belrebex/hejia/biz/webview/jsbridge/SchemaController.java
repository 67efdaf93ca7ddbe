/*
 * Exposes native actions to pages shown in a web view: each annotated method takes a callback id
 * or method name plus a JSON params string. getallmethod and checkmethod read the actions map
 * inherited from BaseController. Synchronous actions parse params and then start an activity,
 * dialog, toast or event and return at once. Asynchronous actions keep the id and reply later
 * through ResponeUtil.callJsNew on mWebview. The reply comes either from a listener they set up or
 * from the CallbackHandler they return, once that handler's onCallback is called with the result.
 * Actions that parse params catch the failure and skip their work.
 */
package com.belrebex.hejia.biz.webview.jsbridge;

import android.app.Activity;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.aace.callback.DataCallback;
import com.belrebex.component.share.ShareHelper;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.util.FileCleaner;
import com.belrebex.component.util.ImageUtils;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.interact.model.PictureVo;
import com.belrebex.hejia.biz.letter.LetterFromHomeReadActivity;
import com.belrebex.hejia.biz.main.NetConfigActivity;
import com.belrebex.hejia.biz.memorial.MemorialDetailActivity;
import com.belrebex.hejia.biz.photo.ShowImageActivity;
import com.belrebex.hejia.biz.qrcode.QrcodeActivity;
import com.belrebex.hejia.biz.schedule.ScheduleDetailActivity;
import com.belrebex.hejia.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.hejia.biz.timeflow.AlbumDetailActivity;
import com.belrebex.hejia.biz.webview.BaseWebviewFragment;
import com.belrebex.hejia.biz.webview.CommonWebViewActivity;
import com.belrebex.hejia.biz.webview.RootWebViewFragment;
import com.belrebex.hejia.event.EventChangeCurrentFamily;
import com.belrebex.hejia.event.EventLocation;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.utils.CameraHelper;
import com.belrebex.hejia.utils.LocationHelper;
import com.belrebex.hejia.widget.dialog.CommonDialog;
import com.belrebex.hejia.widget.dialog.ShareDialog;
import com.belrebex.hejia.widget.timepicker.SinglePickerDialog;
import com.belrebex.hejia.widget.timepicker.ThreePickerDialog;
import com.belrebex.hejia.widget.timepicker.TwoPickerDialog;
import com.belrebex.hejia.widget.timepicker.model.CascadeVo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 方法需要加ActionAnnotation注解，注明是同步还是异步
 * 方法的第二个参数为json格式的参数
 * 方法的返回值为返回给js的数据，如果是异步方法可以无返回值
 */
public class SchemaController extends BaseController {
    /**
     * Host activity. It serves as the context for dialogs, toasts and activity starts, and close
     * finishes it.
     */
    private Activity mContext;
    /**
     * View that receives the asynchronous replies and the calljs calls; callparentjs targets the
     * view of another fragment instead.
     */
    private ProxyWebview mWebview;

    /**
     * Keeps both references for the controller's lifetime without checking them; only close,
     * getlocation and outershare guard against a null value.
     */
    public SchemaController(Activity context, ProxyWebview webview) {
        mContext = context;
        mWebview = webview;
    }

    /**
     * Replies with a JSON object holding a single fixed version field, built fresh on each call.
     */
    @ActionAnnotation(isAsyn = false)
    public String getversion(String method, String params) {
        Map<String, String> param = new HashMap<>();
        param.put("version", "1.1.0");
        return CommonUtils.toJson2(param);
    }

    /**
     * Replies with a JSON object whose id field is the device id that CommonUtils.getDeviceId
     * returns for the host activity.
     */
    @ActionAnnotation(isAsyn = false)
    public String getidentification(String method, String params) {
        Map<String, String> param = new HashMap<>();
        param.put("id", CommonUtils.getDeviceId(mContext));
        return CommonUtils.toJson2(param);
    }

    /**
     * Lists the names registered in the inherited actions map as a JSON array, in that map's
     * iteration order.
     */
    @ActionAnnotation(isAsyn = false)
    public String getallmethod(String method, String params) {
        List<String> methods = new ArrayList<>();
        for (String m : actions.keySet()) {
            methods.add(m);
        }
        return CommonUtils.toJson2(methods);
    }

    /**
     * method默认为字符串
     */
    @ActionAnnotation(isAsyn = false)
    public int checkmethod(String method, String params) {
        // Returns 1 only when params is a JSON object whose method field names an entry in
        // actions. For example, {"method":"toast"} gives 1 if toast is registered. Empty params,
        // malformed JSON, a missing or empty method field and unknown names all give 0.
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String m = jsonObject.optString("method");

                if (!TextUtils.isEmpty(m)) {
                    MethodDescription methodDescription = actions.get(m);
                    if (methodDescription != null) {
                        return 1;
                    }
                    return 0;
                }
            } catch (JSONException e) {

            }
        }

        return 0;
    }


    /**
     * Posts familyId as a sticky EventChangeCurrentFamily, so subscribers that register after this
     * call still receive it. A missing familyId posts an empty string, and empty or malformed
     * params post nothing.
     */
    @ActionAnnotation(isAsyn = false)
    public void openapp(String method, String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String familyId = jsonObject.optString("familyId");
                EventBus.getDefault().postSticky(new EventChangeCurrentFamily(familyId));
            } catch (JSONException e) {
            }
        }

    }


    @ActionAnnotation(isAsyn = false)
    public void locate(String method, String params) {
    }

    @ActionAnnotation(isAsyn = false)
    public void menu(String method, String params) {
    }


    //定位
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler getlocation(final String callbackId, String params) {
        // Defaults used when params is empty or lacks a field: timeout 10, accuracy 100 and
        // category 0. category is read without a default, so an absent key also gives 0.
        int timeout = 10;
        int accuracy = 100;
        int category = 0;
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                category = jsonObject.optInt("category");
                try {
                    timeout = jsonObject.optInt("timeout", timeout);
                    accuracy = jsonObject.optInt("accuracy", accuracy);
                } catch (Exception e) {
                }
            } catch (JSONException e) {
            }
        }
        // The location request starts before the handler exists. The page gets a result only when
        // the returned handler's onCallback receives an EventLocation, which is serialised to JSON
        // and sent under callbackId; with no webview nothing is sent.
        LocationHelper locationHelper = new LocationHelper(category, accuracy, timeout);
        locationHelper.requestLocation(mContext);
        return new CallbackHandler<EventLocation>() {
            @Override
            public void onCallback(EventLocation data) {
                if (null != mWebview) {
                    ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson2(data));
                }
            }
        };
    }

    //打开url
    @ActionAnnotation(isAsyn = false)
    public void openurl(String method, String params) {
        // Opens the url field in a new CommonWebViewActivity. getString throws when url is absent,
        // so a missing url opens nothing, and so do empty params.
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String url = jsonObject.getString("url");
                CommonWebViewActivity.start(mContext, url);
            } catch (JSONException e) {
            }
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void alert(String method, String params) {
        // Shows a tip dialog with the title and msg fields, each empty when absent. Null or
        // malformed params throw inside the try, and no dialog appears.
        try {
            JSONObject jsonObject = new JSONObject(params);
            String title = jsonObject.optString("title");
            String msg = jsonObject.optString("msg");
            CommonDialog.TipBuilder builder = new CommonDialog.TipBuilder(mContext)
                    .setTitle(title)
                    .setMessage(msg);
            builder.create().show();
        } catch (Exception e) {

        }
    }


    @ActionAnnotation(isAsyn = false)
    public void createfamily(String method, String params) {
        // Ignores params and starts NetConfigActivity from the host activity.
        NetConfigActivity.start(mContext);
    }


    @ActionAnnotation(isAsyn = false)
    public void toast(String method, String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            int time = jsonObject.optInt("time");
            String msg = jsonObject.optString("msg");
            // A time of 1000 or more picks the long toast; anything lower, or a missing time,
            // picks the short one. For example, 1500 gives LENGTH_LONG and 999 gives LENGTH_SHORT.
            if (time >= 1000) {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    //分享
    @ActionAnnotation(isAsyn = true)
    public void share(final String callbackId, String params) {
        // Returns nothing even though it is asynchronous: the reply is sent directly from the
        // ShareDialog listener under callbackId. With empty or malformed params no dialog opens,
        // and the page never gets a reply.
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                final String title = jsonObject.optString("title");
                final String desc = jsonObject.optString("desc");
                final String link = jsonObject.optString("link");
                String finalLink;
                // Adds the boss number from LoginManager as a workNumber query parameter unless
                // the link already contains one. It picks & or ? depending on whether a query
                // string exists: a/b becomes a/b?workNumber=N and a/b?x=1 becomes
                // a/b?x=1&workNumber=N.
                if (!link.contains("workNumber=")) {
                    if (link.contains("?")) {
                        finalLink = link + "&workNumber=" + LoginManager.getInstance().getBossNumber();
                    } else {
                        finalLink = link + "?workNumber=" + LoginManager.getInstance().getBossNumber();
                    }

                } else {
                    finalLink = link;
                }
                final String picUrl = jsonObject.optString("pic");

                ShareDialog dialog = new ShareDialog(mContext, new ShareDialog.ShareListener() {

                    @Override
                    public void onItemCancel() {
                        // Cancelling replies with the JSON string "cancel", escaped by
                        // getSingleString.
                        ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("cancel"));

                    }

                    @Override
                    public void onItemClick(ShareDialog.ShareItem item) {
                        // The page is told "ok" before any share call is made, so the reply does
                        // not depend on the share's outcome. Items other than the two handled
                        // below also send ok but share nothing.
                        ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("ok"));

                        switch (item.nameId) {
                            // Both items call shareWeb with the same title, description, picture
                            // and rewritten link; they differ only in the boolean second argument.
                            case R.string.share_moment:
                                ShareHelper.getInstance().shareWeb(mContext, false, title, desc, picUrl, finalLink);
                                break;
                            case R.string.share_wechat:
                                ShareHelper.getInstance().shareWeb(mContext, true, title, desc, picUrl, finalLink);
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialog.show();
            } catch (Exception e) {
            }
        }
    }


    //选择图片
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<String[]> selectpic(final String callbackId, String params) {
        // Defaults are one picture, picker mode, no EXIF and no original. isType is never changed,
        // so the picker always receives 0.
        int max = 1;
        int isType = 0;
        int selectType = 0;
        int needExif = 0;
        int needOrigin = 0;
        Uri imgUri = null;
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                max = jsonObject.optInt("max", max);
                selectType = jsonObject.optInt("selectType");
                needExif = jsonObject.optInt("needExif");
                needOrigin = jsonObject.optInt("needOrigin");

                // selectType 1 opens the camera, writing to a file from FileCleaner, and keeps the
                // returned Uri; any other value opens the multi-picture picker limited to max.
                // Both use request code 133. With empty params neither starts, but a handler is
                // still returned.
                if (selectType == 1) {
                    File outputFile = FileCleaner.getCameraFile(mContext);
                    imgUri = CameraHelper.openCamera(mContext, outputFile.getPath(), 133);
                } else {
                    MultiPictureSelectorActivity.startForResult(mContext, isType, max, 133);
                }

            } catch (Exception e) {
            }
        }
        // Copied into final locals so the anonymous handler can capture them; exif and origin
        // become true for any positive flag.
        final Uri uri = imgUri;
        final boolean exif = needExif > 0;
        final boolean origin = needOrigin > 0;
        return new CallbackHandler<String[]>() {

            @Override
            public void onCallback(String[] data) {
                // In camera mode the incoming data is ignored and replaced by the path of the Uri
                // kept when the camera was opened.
                if (uri != null) {
                    data = new String[]{uri.getPath()};
                }


                // Null or empty data sends no reply at all.
                if (data != null && data.length > 0) {
                    ExifInterface[] exifs = null;
                    // Builds one ExifInterface per path, in the same order. A path that fails to
                    // read leaves a null slot instead of stopping the loop.
                    if (exif) {
                        exifs = new ExifInterface[data.length];
                        for (int i = 0; i < data.length; i++) {
                            try {
                                exifs[i] = new ExifInterface(data[i]);
                            } catch (Exception e) {
                            }
                        }
                    }
                    com.belrebex.hejia.utils.CommonUtils.encodePictures(data, origin, exifs, new DataCallback<List<String>>() {
                        @Override
                        public void onDataReceived(List<String> data) {
                            // Encoded results go back as {"localIds":[...]}; an empty or null
                            // result sends nothing.
                            if (data != null && data.size() > 0) {
                                Map<String, Object> params = new HashMap<>();
                                params.put("localIds", data);
                                ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson2(params));
                            }
                        }

                        // Encoding errors are not reported, so in that case the page gets no
                        // reply.
                        @Override
                        public void onException(int errorCode, String reason) {

                        }

                        public void onProgress(Object current, int progress) {

                        }
                    });
                }
            }
        };
    }


    //选择
    @ActionAnnotation(isAsyn = true)
    public void customdataselect(final String method, String params) {
        // The first parameter, named method, is the id under which selectResponse sends the chosen
        // values. level picks a one, two or three column picker, and other levels show nothing.
        // datatype 0 reads cascade data from data; any other value reads separate columns from
        // idata.
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String dialogTitle = jsonObject.optString("dialogTitle");
                final int level = jsonObject.optInt("level");
                int datatype = jsonObject.optInt("datatype");
                String maincolor = jsonObject.optString("mainColor");

                JSONArray selectedArray = jsonObject.optJSONArray("selected");
                // Initial selections come from up to the first three entries of selected, and
                // missing entries stay empty strings. For example, ["a"] gives a, "" and "".
                String select1 = "";
                String select2 = "";
                String select3 = "";
                if (selectedArray != null) {
                    List<String> selected = CommonUtils.fromJsonType(selectedArray.toString(), new TypeToken<List<String>>() {
                    });

                    if (selected != null && selected.size() >= 1) {
                        select1 = selected.get(0);

                    } else {
                        select1 = "";
                    }
                    if (selected != null && selected.size() >= 2) {
                        select2 = selected.get(1);
                    } else {
                        select2 = "";
                    }
                    if (selected != null && selected.size() >= 3) {
                        select3 = selected.get(2);
                    } else {
                        select3 = "";
                    }

                }
                if (datatype == 0) {
                    // A missing data array leaves dataArray null, so the toString call throws. The
                    // outer catch prints the exception, and no dialog appears.
                    JSONArray dataArray = jsonObject.optJSONArray("data");

                    List<CascadeVo> data = CommonUtils.fromJsonType(dataArray.toString(), new TypeToken<List<CascadeVo>>() {
                    });
                    // Each picker's listener passes its chosen values to selectResponse in column
                    // order.
                    switch (level) {
                        case 1:
                            // One level flattens the cascade list to its texts with
                            // transformCascadeText, while two and three levels receive the
                            // CascadeVo list itself.
                            SinglePickerDialog pickerDialog = new SinglePickerDialog(mContext, CascadeVo.transformCascadeText(data), select1, five -> selectResponse(method, five));
                            pickerDialog.show();
                            pickerDialog.setTitleText(dialogTitle);
                            pickerDialog.setMainColor(maincolor);
                            break;
                        case 2:
                            TwoPickerDialog twoPickerDialog = new TwoPickerDialog(mContext, data, select1, select2, (five, six) -> selectResponse(method, five, six));
                            twoPickerDialog.show();
                            twoPickerDialog.setTitleText(dialogTitle);
                            twoPickerDialog.setMainColor(maincolor);
                            break;
                        case 3:
                            ThreePickerDialog threePickerDialog = new ThreePickerDialog(mContext, data, select1, select2, select3,
                                    (five, six, seven) -> selectResponse(method, five, six, seven));
                            threePickerDialog.show();
                            threePickerDialog.setTitleText(dialogTitle);
                            threePickerDialog.setMainColor(maincolor);
                            break;
                        default:
                            break;
                    }
                } else {
                    // Each inner list of idata is one column. For example, [["a","b"],["c"]] gives
                    // the columns a,b and c, with the missing third column replaced by an empty
                    // list; a missing idata throws like data above.
                    JSONArray dataArray = jsonObject.optJSONArray("idata");

                    List<List<String>> data = CommonUtils.fromJsonType(dataArray.toString(), new TypeToken<List<List<String>>>() {
                    });
                    List<String> list1;
                    List<String> list2;
                    List<String> list3;
                    if (data != null && data.size() >= 1) {
                        list1 = data.get(0);
                    } else {
                        list1 = new ArrayList<>();
                    }
                    if (data != null && data.size() >= 2) {
                        list2 = data.get(1);
                    } else {
                        list2 = new ArrayList<>();
                    }
                    if (data != null && data.size() >= 3) {
                        list3 = data.get(2);
                    } else {
                        list3 = new ArrayList<>();
                    }

                    switch (level) {
                        case 1:
                            SinglePickerDialog pickerDialog = new SinglePickerDialog(mContext, list1, select1, five -> selectResponse(method, five));
                            pickerDialog.show();
                            pickerDialog.setTitleText(dialogTitle);
                            pickerDialog.setMainColor(maincolor);
                            break;
                        case 2:
                            TwoPickerDialog twoPickerDialog = new TwoPickerDialog(mContext, list1, list2, select1, select2,
                                    (five, six) -> selectResponse(method, five, six));
                            twoPickerDialog.show();
                            twoPickerDialog.setTitleText(dialogTitle);
                            twoPickerDialog.setMainColor(maincolor);
                            break;
                        case 3:
                            ThreePickerDialog threePickerDialog = new ThreePickerDialog(mContext, list1,
                                    list2, list3, select1, select2, select3, (five, six, seven) -> selectResponse(method, five, six, seven));
                            threePickerDialog.show();
                            threePickerDialog.setTitleText(dialogTitle);
                            threePickerDialog.setMainColor(maincolor);
                            break;
                        default:
                            break;
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    //调用Js
    @ActionAnnotation(isAsyn = false)
    public void calljs(String method, String params) {
        // Runs method with params in this controller's own page through ResponeUtil.callParentJs,
        // the same helper callparentjs uses for another fragment's page.
        ResponeUtil.callParentJs(mWebview, method, params);
    }

    //调用上一级页面js
    @ActionAnnotation(isAsyn = false)
    public void callparentjs(String method, String params) {
        // Needs at least two entries on the shared fragment stack and targets the second-to-last
        // one; for example, with three fragments it uses index 1. With one entry, or a null entry,
        // nothing is called.
        if (BaseWebviewFragment.fragmentStack.size() > 1) {
            RootWebViewFragment fragment = BaseWebviewFragment.fragmentStack.get(BaseWebviewFragment.fragmentStack.size() - 2);
            if (fragment != null) {
                ResponeUtil.callParentJs(fragment.getWebView(), method, params);
            }
        }
    }


    @ActionAnnotation(isAsyn = false)
    public void previewimages(String method, String params) {
        try {
            // Each entry of urls becomes a PictureVo that uses the same string as both path and
            // url.
            JSONObject jsonObject = new JSONObject(params);
            int position = jsonObject.optInt("position");

            JSONArray urls = jsonObject.optJSONArray("urls");
            ArrayList<PictureVo> pictures = new ArrayList<>();
            for (int i = 0; i < urls.length(); i++) {
                String url = urls.getString(i);
                PictureVo picture = new PictureVo();
                picture.setPath(url);
                picture.setUrl(url);
                pictures.add(picture);
            }
            // An out-of-range position falls back to 0: with 3 urls, position 5 or -1 opens the
            // first picture. A missing urls array throws at urls.length(), and nothing opens.
            if (position < 0 || position >= pictures.size()) {
                position = 0;
            }
            ShowImageActivity.startAtPosition(mContext, pictures, position);
        } catch (Exception e) {
        }
    }


    @ActionAnnotation(isAsyn = false)
    public void openmemorial(String method, String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // optLong gives 0 when mid is missing, and that 0 is passed on as the id; openletter
            // and openschedule read mid the same way.
            long mid = jsonObject.optLong("mid");
            MemorialDetailActivity.startById(mContext, mid);
        } catch (Exception e) {
        }
    }


    @ActionAnnotation(isAsyn = false)
    public void openletter(String method, String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            long mid = jsonObject.optLong("mid");
            LetterFromHomeReadActivity.start(mContext, mid);
        } catch (Exception e) {
        }
    }


    @ActionAnnotation(isAsyn = false)
    public void openschedule(String method, String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            long mid = jsonObject.optLong("mid");
            ScheduleDetailActivity.launchForScheduleId(mContext, mid);
        } catch (Exception e) {
        }
    }


    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Boolean> gettdcode(final String callbackId, String params) {
        // Starts the scan with no request code. The handler ignores its Boolean and, once called,
        // always replies with the JSON string "".
        QrcodeActivity.startWithPermission(mContext);
        return new CallbackHandler<Boolean>() {

            @Override
            public void onCallback(Boolean data) {
                ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(""));
            }
        };
    }


    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<String> camerascan(final String callbackId, String params) {
        // Started for result with request code 132. The handler replies with the scanned text
        // quoted as a JSON string, and a null result is sent as the quoted text "null".
        QrcodeActivity.startForResultWithPermission(mContext, 132);
        return new CallbackHandler<String>() {

            @Override
            public void onCallback(String data) {
                ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(data));
            }
        };
    }

    @ActionAnnotation(isAsyn = false)
    public void close(String method, String params) {
        // Ignores params and finishes the host activity when one is set.
        if (mContext != null) {
            mContext.finish();
        }
    }


    //打开相册详情
    @ActionAnnotation(isAsyn = false)
    public void openalbum(String method, String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // homeId and paId default to 0 when absent and are passed on unchecked.
            long homeId = jsonObject.optLong("homeId");
            long paId = jsonObject.optLong("paId");
            AlbumDetailActivity.start(mContext, homeId, paId);
        } catch (Exception e) {
        }
    }


    //分享
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Void> outershare(final String method, String params) {
        // type stays 0 when params is empty or the try fails. getInt throws on a missing type,
        // which skips the whole share.
        int type = 0;
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                type = jsonObject.getInt("type");
                String title = jsonObject.optString("title");
                String desc = jsonObject.optString("desc");
                String link = jsonObject.optString("link");
                // An empty link falls back to the URL currently loaded in mWebview before
                // workNumber is added, using the same rule as share.
                if (TextUtils.isEmpty(link) && mWebview != null) {
                    link = mWebview.getUrl();
                }
                if (!link.contains("workNumber=")) {
                    if (link.contains("?")) {
                        link = link + "&workNumber=" + LoginManager.getInstance().getBossNumber();
                    } else {
                        link = link + "?workNumber=" + LoginManager.getInstance().getBossNumber();
                    }

                }
                final String picUrl = jsonObject.optString("pic");
                int contentType = jsonObject.optInt("contentType");
                // Types 1 and 2 pass false and true as the second argument. contentType 0 shares
                // the web page, and 1 shares an image loaded from pic by ImageUtils.getImage. Type
                // 2 shares the image for any non-zero contentType, while type 1 shares nothing for
                // values other than 0 and 1; contentType 5 shares an image only under type 2.
                switch (type) {
                    case 1:
                        if (contentType == 0) {
                            ShareHelper.getInstance().shareWeb(mContext, false, title, desc, picUrl, link);
                        } else if (contentType == 1) {
                            ShareHelper.getInstance().shareImage(mContext, false, ImageUtils.getImage(picUrl));
                        }
                        break;
                    case 2:
                        if (contentType == 0) {
                            ShareHelper.getInstance().shareWeb(mContext, true, title, desc, picUrl, link);
                        } else {
                            ShareHelper.getInstance().shareImage(mContext, true, ImageUtils.getImage(picUrl));
                        }
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
            }
        }
        // Whatever data it receives, the handler replies under the id passed as method with
        // {"type":N}. N is the parsed type, or 0 when parsing failed.
        int finalType = type;
        return data -> ResponeUtil.callJsNew(mWebview, method, "{\"type\":" + finalType + "}");
    }


    /**
     * Sends the picked values, in order, as a JSON array; for example, ("a","b") sends ["a","b"].
     */
    private void selectResponse(String method, String... args) {
        ArrayList<String> strings = new ArrayList<>();
        Collections.addAll(strings, args);
        ResponeUtil.callJsNew(mWebview, method, CommonUtils.toJson2(strings));
    }

    // 转成带转义的json字符串，避免内容破坏js调用
    private static String getSingleString(String value) {
        // String.valueOf turns null into "null" first, so getSingleString(null) yields the quoted
        // text "null"; ok becomes "ok", quotes included.
        return JSONObject.quote(String.valueOf(value));
    }
}
