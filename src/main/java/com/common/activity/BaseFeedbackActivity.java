/*
 * Runs a feedback form screen. Subclasses supply the form layout, the input checks and the request
 * fields, and this base class validates the form, optionally uploads picked images, then posts the
 * form. On submit, checkInput gates the flow and requestData builds a JSON object. If images are
 * enabled and picked, they are uploaded one at a time through uploadNext, and the returned file
 * names are joined into that object before submitFeedback posts it. selectedImages and imageStates
 * are shared by the picker, the upload chain and refreshImageListUI, which rebuilds the thumbnail
 * row from them after each change. The commit button stays disabled for the whole flow, and every
 * dialog shares one field.
 */
package com.common.activity;

import app.config.AppHelper;
import app.config.ConstantsLookup;
import app.network.MultipartRequest;
import app.network.NetworkQueues;
import app.route.FeedBackHelper;
import app.route.GameLogBridge;
import app.route.ShortcutBridge;
import app.util3.ChannelUtil;
import app.util3.SdkLog;
import analytics.PhotoPickHelper;
import feedback.util.FeedbackImageUtils;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.CommonConfig;
import com.common.common.utils.DevicesUtils;
import com.common.feedback.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈相关逻辑。
 */
public abstract class BaseFeedbackActivity extends AppCompatActivity {

    /**
     * Tag on every image upload request, so cleanup can cancel all pending uploads on
     * NetworkQueues in one call.
     */
    private static final Object uploadTag = "feedback_upload_tag";
    private static final String editEmail = "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$";
    private static final Pattern EMAIL_PATTERN = Pattern.compile(editEmail);
    /**
     * Tag on the form submit request; onDestroy cancels it on the Volley singleton queue, which is
     * a different queue from the one used for image uploads.
     */
    private static final Object submitTag = "feedback_submit_tag";
    /**
     * Static, so it is shared by every instance; loadConfig overwrites it in each onCreate. When
     * false, the image row, the upload step in submit and the work in cleanup are all skipped.
     */
    private static boolean supportImage = true;
    public EditText et_email;
    public EditText et_facebook;
    public EditText et_content;
    public TextView tv_num;
    public TextView tv_commit;
    public LinearLayout llImageContainer;
    /**
     * Field defaults used until setupImageList loads the resource colors; picProgressColor tints
     * the upload spinner in refreshImageListUI.
     */
    public int picMaskColor = 0x80000000;
    public int picProgressColor = 0xFF3875F6;
    private Dialog dialog;
    private RelativeLayout rootLayout;

    /**
     * Paths of the picked images in display order, capped at five by pickImage and onImagePicked;
     * an entry may be the scaled local copy or the original path.
     */
    private final java.util.List<String> selectedImages = new java.util.ArrayList<>(8);
    /**
     * Upload state per path as set in this class: 0 picked, 1 uploading, 2 uploaded, 3 failed.
     * refreshImageListUI treats a path with no entry as 0.
     */
    private final java.util.Map<String, Integer> imageStates = new java.util.HashMap<>(8); // path -> code
    /**
     * Set by pickImage before opening the album, so that the next onResume hides the keyboard and
     * moves focus to the root layout once.
     */
    private boolean pendingFocus = false;
    /**
     * Total device memory in MiB, computed in onCreate. It starts at -1, and submitFeedback adds
     * it only when it is non-negative.
     */
    private int totalMemoryMb = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShortcutBridge.uploadFeedbackEvent(getIntent());
        setContentView(R.layout.activity_common_feedback);
        // Bytes are divided by 1024 * 1024 in long arithmetic and then narrowed to int; 6442450944
        // bytes gives 6144.
        totalMemoryMb = (int) (DevicesUtils.getTotalMemory(this) / (1024L * 1024L));
        // loadConfig must run before initViews, because setupImageList and refreshImageListUI read
        // supportImage to decide whether to build the image row at all.
        loadConfig();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cleanup cancels only the image uploads on its own queue, so the submit request is
        // cancelled here separately on the Volley singleton by its tag.
        cleanup();
        VolleySingleton.getInstance(AppHelper.getApplication())
                .getRequestQueue().cancelAll(submitTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        // pendingFocus is set only by pickImage, so this block runs on the first resume after the
        // album picker, keeping the keyboard closed. Any error is swallowed and the flag is
        // cleared either way.
        if (pendingFocus) {
            try {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                CommonConfig.hideKeyboard(rootLayout);
                if (rootLayout != null) rootLayout.requestFocus();
            } catch (Throwable ignore) {
            }
            pendingFocus = false;
        }
    }

    @NonNull
    private StringRequest buildSubmitRequest(final JSONObject object, String showLogName, String uuid) {
        Response.Listener<String> successCallback = response -> onSubmitResponse(uuid, response);
        Response.ErrorListener errorCallback = error -> onSubmitError(error);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, showLogName,
                successCallback,
                errorCallback) {
            @Override
            public Map<String, String> getParams() {
                // Called when Volley builds the body. Gson reads each top-level JSON value as a
                // string, so a number such as memorySize 4096 is sent as "4096".
                return new Gson().fromJson(object.toString(), new TypeToken<Map<String, String>>() {
                }.getType());
            }

            @Override
            public boolean useFrameworkEncryption() {
                return true;
            }
        };
        // 30-second timeout with one retry; Volley's policy adds timeout times multiplier on each
        // retry, so with multiplier 1 the retry waits 60 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0F));
        return stringRequest;
    }

    private void onDialogOk(View view) {
        // Dismisses whatever dialog the shared field holds at that moment, which is the most
        // recently shown one.
        dialog.dismiss();
    }

    public void feedbackSus() {
        // Returns early once the activity is finishing, or on API 17+ (where isDestroyed exists)
        // once it is destroyed, so that no dialog is shown on a window that is gone.
        if (isFinishing()) return;
        if (Build.VERSION.SDK_INT >= 17) {
            if (isDestroyed()) return;
        }
        // The form is cleared and the image list emptied after a reply with the "0000" code.
        tv_commit.setEnabled(true);
        showSusDialog();
        resetEdit(et_content);
        resetEdit(et_email);
        resetEdit(et_facebook);
        // Emptying the list and redrawing leaves only the add cell in the row.
        selectedImages.clear();
        refreshImageListUI();
        // Reports the submit event with the launch type from the starting intent.
        trackLaunch(getIntent());
        CommonConfig.hideKeyboard(rootLayout);
    }

    private void loadConfig() {
        // Read with false as the default, so images stay off unless the remote switch turns them
        // on.
        supportImage = ConstantsLookup.getAdsBoolean("isFeedbackSupportImage", false);
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_feedback);
        // Inflates the subclass layout from getLayoutId and attaches it to the root, so the
        // lookups below search both the base views and the subclass views.
        LayoutInflater.from(this).inflate(getLayoutId(), rootLayout, true);
        et_email = findViewById(R.id.et_email);
        et_facebook = findViewById(R.id.et_facebook);
        et_content = findViewById(R.id.et_content);
        tv_num = findViewById(R.id.tv_num);
        tv_commit = findViewById(R.id.tv_commit);
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        tv_commit.setOnClickListener(this::onCommitClick);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over the limit, e.g. 37/240 with the default
                // getContentMaxSize; it only reports the length and does not cut the text.
                tv_num.setText(et_content.getText().length() + "/" + getContentMaxSize());
            }
        });
        // The subclass hook runs after the fields and listeners exist, but before the image row is
        // inserted under ll_content_container.
        initViewAfter();
        // set image list
        setupImageList();
    }

    /**
     * 初始化View后执行的方法
     */
    public void initViewAfter() {

    }

    /**
     * With isMust false an empty field passes, and only a non-empty address is matched against
     * EMAIL_PATTERN; with isMust true an empty field also fails. Both failures show the same
     * invalid-email tip and return false.
     */
    public boolean checkEmail(boolean isMust) {
        String email = et_email.getText().toString();
        if (isMust && TextUtils.isEmpty(email)) {
            showTipDialog(getResources().getString(R.string.com_feedback_contact_email_invalid));
            return false;
        }
        if (!TextUtils.isEmpty(email)) {
            if (!EMAIL_PATTERN.matcher(email).matches()) {
                // 邮箱错误弹框
                showTipDialog(getResources().getString(R.string.com_feedback_contact_email_invalid));
                return false;
            }
        }
        return true;
    }

    /**
     * Rejects only empty text; TextUtils.isEmpty checks length, so content made only of spaces
     * passes.
     */
    public boolean checkContent() {
        String emailStr = et_content.getText().toString(); // 反馈内容
        if (TextUtils.isEmpty(emailStr)) {
            // 空弹框
            showTipDialog(getResources().getString(R.string.com_feedback_content_null));
            return false;
        }
        return true;
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onCommitClick(View view) {
        submit();
    }

    /**
     * @return 获取 提交的 layout id
     */
    public abstract int getLayoutId();

    /**
     * Entry point from the commit button; subclass validation in checkInput decides whether
     * anything is sent or the button is disabled.
     */
    private void submit() {
        if (!checkInput()) {
            return;
        }
        // The button stays disabled until the flow ends. It is enabled again by an upload failure,
        // a submit error, a rejected reply, or feedbackSus after a successful reply.
        tv_commit.setEnabled(false);
        // requestData is called once per submit, and the same object later receives fileNames here
        // and the shared fields in submitFeedback.
        JSONObject paramsObj = requestData();
        // Posts straight away when images are switched off or none are picked, so the upload chain
        // never starts.
        if (!supportImage || selectedImages.isEmpty()) {
            submitFeedback(paramsObj);
            return;
        }
        // The upload works on a copy of the list as it stood at submit time, so removing a
        // still-pending image during the upload does not shift the indices uploadNext walks.
        // Paths removed meanwhile are skipped.
        List<String> paths = new java.util.ArrayList<>(selectedImages);
        uploadImages(paths, new UploadCallback() {
            @Override
            public void onUploadSuccess(List<String> fileNames) {
                try {
                    // File names are sent as one comma-joined string, e.g. a.jpg,b.jpg; an empty
                    // list gives an empty string.
                    paramsObj.put("fileNames", TextUtils.join(",", fileNames));
                } catch (JSONException ignore) {
                }
                SdkLog.debugWithTag("FeedBackActivity", "all pic upload complete:" + TextUtils.join(",", fileNames));
                submitFeedback(paramsObj);
            }

            @Override
            public void onUploadFailure() {
                // Called at the first failed image. The chain stops there, the form is not posted,
                // and images uploaded before it keep state 2.
                tv_commit.setEnabled(true);
                showTipDialog(getResources().getString(R.string.com_feedback_request_fail));
            }
        });
    }

    /**
     * 校验输入项是否合法
     *
     * @return boolean
     */
    public abstract boolean checkInput();

    /**
     * Limit shown by the content counter; subclasses can override it to change the displayed
     * maximum.
     */
    public int getContentMaxSize() {
        return 240;
    }

    /**
     * 获取请求参数
     *
     * @return JSONObject
     */
    public abstract JSONObject requestData();

    /**
     * True when the channel equals one of three fixed names (case ignored) or contains a hyphen
     * anywhere; a null channel gives false.
     */
    public boolean isForeign() {
        String channel = ChannelUtil.getInstance().getChannel();
        return channel != null &&
                ("google".equalsIgnoreCase(channel)
                        || "amazon".equalsIgnoreCase(channel)
                        || "foreign".equalsIgnoreCase(channel)
                        || channel.contains("-"));
    }

    /**
     * Compares the language code from FeedbackImageUtils with "zh" exactly, so a differently cased
     * or region-tagged code does not match.
     */
    public boolean isZhLanguage() {
        return "zh".equals(FeedbackImageUtils.getLanguageCode());
    }

    private void pickImage() {
        // Ignored at five images, the same count at which refreshImageListUI stops drawing the add
        // cell.
        if (selectedImages.size() >= 5) return;
        // 记录需要恢复焦点
        pendingFocus = true;
        CommonConfig.hideKeyboard(rootLayout);
        try {
            if (rootLayout != null) rootLayout.requestFocus();
        } catch (Throwable ignore) {
        }
        // The picked path arrives later in onImagePicked, through the launcher registered in
        // setupImageList.
        PhotoPickHelper.pickFromAlbum(this, this::onImagePicked);
    }

    /**
     * Starts the chain at index 0 with an empty name list. Each image is sent only after the
     * previous reply, so the names follow the order of paths, minus skipped paths and replies
     * without a name.
     */
    private void uploadImages(final List<String> paths,
                              final UploadCallback callback) {
        final List<String> fileNames = new java.util.ArrayList<>(8);
        RequestQueue queue = NetworkQueues.getQueue(this);
        uploadNext(0, paths, fileNames, queue, callback);
    }

    private void uploadNext(final int index,
                            final List<String> paths,
                            final List<String> fileNames,
                            final RequestQueue queue,
                            final UploadCallback callback) {
        // Past the last path, success is reported even when some paths were skipped or returned no
        // name.
        if (index >= paths.size()) {
            callback.onUploadSuccess(fileNames);
            return;
        }
        final String path = paths.get(index);
        // A path no longer in selectedImages was removed by the user after submit; it is skipped
        // without any request and the chain moves on.
        if (!selectedImages.contains(path)) {
            uploadNext(index + 1, paths, fileNames, queue, callback);
            return;
        }
        final File file = new File(path);
        final String mimeType = guessMimeType(file.getName());
        // A fresh random UUID is put in the query string for each file, so every upload call
        // carries its own id.
        String uploadUrl = "https://api.server.example:8611/FeedbackServer/fileUpload?uuid=" +
                java.util.UUID.randomUUID().toString();
        // 设置为上传中
        imageStates.put(path, 1);
        // runOnUiThread runs the redraw at once when already on the main thread and posts it
        // otherwise, so the view rebuild always happens on the main thread.
        runOnUiThread(this::refreshImageListUI);
        java.util.Map<String, String> mp = new java.util.HashMap<>();
        mp.put("name", file.getName());
        mp.put("type", mimeType);
        mp.put("size", String.valueOf(file.length()));
        // id is the index in the submit-time copy, so a skipped path leaves a gap, e.g. ids 0 and
        // 2 when the middle of three images was removed.
        mp.put("id", String.valueOf(index));
        mp.put("lastModifiedDate", String.valueOf(file.lastModified()));
        MultipartRequest request = new MultipartRequest(uploadUrl, mp, "fileVal", file, mimeType,
                response -> onImageUploaded(fileNames, path, index, paths, queue, callback, response),
                new Response.ErrorListener() {
                    private void refreshUi() {
                        refreshImageListUI();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP error marks the image failed, which brings its delete
                        // button back, and ends the chain through onUploadFailure.
                        imageStates.put(path, 3);
                        runOnUiThread(this::refreshUi);
                        callback.onUploadFailure();
                    }
                });
        request.setTag(uploadTag);
        // 设置为单次上传，失败时触发 onError 回调
        request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, 1.0F));
        queue.add(request);
    }

    /**
     * Only code "0000" counts as success. A missing code reads as an empty string from optString
     * and so counts as failure. The next upload is started from inside this reply, which is what
     * keeps the chain sequential.
     */
    private void onImageUploaded(List<String> fileNames, String path, int index,
                                 List<String> paths, RequestQueue queue,
                                 UploadCallback callback, String response) {
        try {
            JSONObject respObj = new JSONObject(response);
            String code = respObj.optString("code");
            if ("0000".equals(code)) {
                String fileName = respObj.optString("fileName");
                // A success reply without fileName still advances the chain, but adds nothing to
                // the names list.
                if (!TextUtils.isEmpty(fileName)) fileNames.add(fileName);
                // 设置为已完成
                imageStates.put(path, 2);
                runOnUiThread(this::refreshImageListUI);
                uploadNext(index + 1, paths, fileNames, queue, callback);
            } else {
                // 设置为失败
                imageStates.put(path, 3);
                runOnUiThread(this::refreshImageListUI);
                callback.onUploadFailure();
            }
        } catch (Exception e) {
            // 解析异常也视为失败
            imageStates.put(path, 3);
            runOnUiThread(this::refreshImageListUI);
            callback.onUploadFailure();
        }
    }

    /**
     * Reads the reply as a flat string map. A null map, such as Gson returns for an empty body, or
     * any code other than "0000", re-enables the button and shows the failure tip.
     */
    private void onSubmitResponse(String uuid, String response) {
        Gson gson = new Gson();
        Map<String, String> statusCode = gson.fromJson(response, new TypeToken<Map<String, String>>() {
        }.getType());
        SdkLog.debugWithTag("FeedBackActivity", "feedback statusCode: " + gson.toJson(statusCode));
        if (statusCode != null && "0000".equals(statusCode.get("code"))) {
            GameLogBridge.sendFeedback(uuid);
            // The success path runs only for "0000", which also triggers the log upload for uuid,
            // which is null when log collection is off.
            feedbackSus();
        } else {
            tv_commit.setEnabled(true);
            showTipDialog(getResources().getString(R.string.com_feedback_request_fail));
        }
    }

    /**
     * Always re-enables the button and shows the failure tip. The status map is built only for the
     * debug log: it holds the HTTP status when a response exists, e.g. 500, or 9000 when there is
     * none, such as on a timeout.
     */
    private void onSubmitError(VolleyError error) {
        tv_commit.setEnabled(true); // commit button enabled
        showTipDialog(getResources().getString(R.string.com_feedback_request_fail));
        Map<String, String> statusCode = new HashMap<>();
        if (error.networkResponse == null) {
            statusCode.put("code", "9000");
        } else {
            statusCode.put("code", String.valueOf(error.networkResponse.statusCode));
        }
        statusCode.put("msg", "error");
        SdkLog.debugWithTag("FeedBackActivity", "feedback statusCode: " + new Gson().toJson(statusCode));
    }

    /**
     * Guesses the type from the file extension, e.g. photo.png gives image/png; a name with no
     * known extension falls back to image/jpeg.
     */
    private String guessMimeType(String name) {
        String type = URLConnection.guessContentTypeFromName(name);
        if (TextUtils.isEmpty(type)) return "image/jpeg";
        return type;
    }

    private void onAddImageClick(View view) {
        pickImage();
    }

    /**
     * Removes the path from the list and its state, then redraws the row. A file is deleted only
     * when its parent folder is named feedback, so a file picked from anywhere else is left on
     * disk; deletion errors are ignored.
     */
    private void removeImage(String path, View view) {
        selectedImages.remove(path);
        // 尝试删除本地缓存文件（仅当位于 feedback 目录）
        try {
            java.io.File f = new java.io.File(path);
            if (f.getParentFile() != null && "feedback".equals(f.getParentFile().getName())) {
                //noinspection ResultOfMethodCallIgnored
                f.delete();
            }
        } catch (Exception ignore) {
        }
        imageStates.remove(path);
        refreshImageListUI();
    }

    /**
     * Adds the shared fields to the caller's object in place, then queues the POST on the Volley
     * singleton. The log file name, extra game info and memory size are each added only when
     * available, and a JSON error on one field is only logged, while the rest still go out.
     */
    public void submitFeedback(JSONObject object) {
        FeedbackImageUtils.fillRequestParams(object, this);
        boolean isOpenLog = ConstantsLookup.getAdsBoolean("isOpenGameLogCollect", false);
        String uuid = null;
        if (isOpenLog) {
            try {
                uuid = DevicesUtils.generateUuid();
                // The log file key is gameLog/<uuid>.zip, and the same uuid is handed through
                // buildSubmitRequest to onSubmitResponse.
                object.put("logfile", "gameLog/" + uuid + ".zip");
            } catch (JSONException e) {
                SdkLog.debugWithTag("FeedBackActivity", "feedbackCommit json exception!");
            }
        }
        if (!TextUtils.isEmpty(FeedBackHelper.getGameInfo())) {
            try {
                object.put("extra", FeedBackHelper.getGameInfo());
            } catch (JSONException e) {
                SdkLog.debugWithTag("FeedBackActivity", "feedbackCommit json exception!");
            }
        }
        if (totalMemoryMb >= 0) {
            try {
                object.put("memorySize", totalMemoryMb);
            } catch (JSONException e) {
                SdkLog.debugWithTag("FeedBackActivity", "feedbackCommit json deviceTotalMemory exception!");
            }
        }
        SdkLog.debugWithTag("FeedBackActivity", "json: " + object.toString());
        String showLogName = "https://api.server.example:8611/FeedbackServer/feedback/submit";
        // The same string is passed on as the request URL, despite the variable's name.
        StringRequest stringRequest = buildSubmitRequest(object, showLogName, uuid);
        stringRequest.setTag(submitTag); // 添加 Tag 与 页面关联
        VolleySingleton.getInstance(AppHelper.getApplication())
                .getRequestQueue().add(stringRequest);
    }

    /**
     * Rebuilds the row from scratch on every call: one 72 dp cell per selected path in list order,
     * then an add cell while fewer than five are picked. The state code picks the overlays: 1
     * shows the mask and spinner, 0 and 3 show the delete button, and 2 shows neither.
     */
    public void refreshImageListUI() {
        if (!supportImage) return;
        if (llImageContainer == null) return;
        llImageContainer.removeAllViews();
        int cellSizeDp = 72;
        int margin = FeedbackImageUtils.dpToPx(this, 10);
        final int cellSizePx = FeedbackImageUtils.dpToPx(this, cellSizeDp);
        // 删除图标尺寸：取 DP 与单元格的 25% 的较大值
        final int deleteSizePx = Math.max(FeedbackImageUtils.dpToPx(this, 16), (int) (cellSizePx * 0.25f));
        for (int i = 0; i < selectedImages.size(); i++) {
            final String path = selectedImages.get(i);
            final int code = imageStates.containsKey(path) ? imageStates.get(path) : 0;
            // 单个缩览图容器（便于叠加上传中的遮罩与进度）
            FrameLayout container = new FrameLayout(this);
            LinearLayout.LayoutParams lpContainer = new LinearLayout.LayoutParams(cellSizePx, cellSizePx);
            // A left margin is added only from the second cell on, so the first cell sits flush
            // with the row padding.
            if (i > 0) lpContainer.setMargins(margin, 0, 0, 0);
            container.setLayoutParams(lpContainer);
            // 缩略图
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams lpIv = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(lpIv);
            // Every redraw decodes each thumbnail again from its path, sampled down to the cell
            // size.
            Bitmap bitmap = FeedbackImageUtils.decodeSampledBitmap(path, cellSizePx, cellSizePx);
            iv.setImageBitmap(bitmap);
            iv.setBackgroundResource(R.drawable.feedback_img_round_bg);
            if (Build.VERSION.SDK_INT >= 21) {
                iv.setClipToOutline(true);
            }
            container.addView(iv);
            // 上传中遮罩
            View mask = new View(this);
            FrameLayout.LayoutParams lpMask = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER);
            mask.setLayoutParams(lpMask);
            Drawable maskBg = ContextCompat.getDrawable(this, R.drawable.feedback_bg_pic_mask);
            mask.setBackground(maskBg);
            if (Build.VERSION.SDK_INT >= 21) {
                mask.setClipToOutline(true);
            }
            mask.setVisibility(code == 1 ? View.VISIBLE : View.GONE);
            container.addView(mask);
            // 进度条
            ProgressBar pb = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);
            // Half the cell, capped at 24 dp; with a 72 dp cell, half is 36 dp, so the 24 dp cap
            // applies.
            int pbSize = Math.min(cellSizePx / 2, FeedbackImageUtils.dpToPx(this, 24));
            FrameLayout.LayoutParams lpPb = new FrameLayout.LayoutParams(pbSize, pbSize, android.view.Gravity.CENTER);
            pb.setLayoutParams(lpPb);
            pb.setIndeterminate(true);
            // 设置进度颜色
            int progressColor = picProgressColor;
            Drawable d = pb.getIndeterminateDrawable();
            if (d != null) {
                // On API 21+ the drawable is tinted with an SRC_IN color filter; older versions
                // wrap and tint it through DrawableCompat and set the unwrapped drawable back on
                // the bar.
                if (Build.VERSION.SDK_INT >= 21) {
                    d.setColorFilter(progressColor, PorterDuff.Mode.SRC_IN);
                } else {
                    Drawable wrapped = DrawableCompat.wrap(d);
                    DrawableCompat.setTint(wrapped, progressColor);
                    pb.setIndeterminateDrawable(DrawableCompat.unwrap(wrapped));
                }
            }
            pb.setVisibility(code == 1 ? View.VISIBLE : View.GONE);
            container.addView(pb);
            // 删除按钮
            ImageView del = new ImageView(this);
            FrameLayout.LayoutParams lpDel = new FrameLayout.LayoutParams(deleteSizePx, deleteSizePx, android.view.Gravity.END | android.view.Gravity.TOP);
            del.setLayoutParams(lpDel);
            del.setBackgroundResource(R.drawable.feedback_bg_del_circle);
            del.setImageResource(R.drawable.feedback_ic_close);
            int delPad = FeedbackImageUtils.dpToPx(this, 3);
            del.setPadding(delPad, delPad, delPad, delPad);
            // Each listener captures its own path rather than the index, so a tap removes the
            // right image even after the list has shifted.
            del.setOnClickListener(v -> removeImage(path, v));
            del.setVisibility((code == 0 || code == 3) ? View.VISIBLE : View.GONE);
            container.addView(del);
            llImageContainer.addView(container);
        }
        // 添加加号占位
        if (selectedImages.size() < 5) {
            FrameLayout addContainer = new FrameLayout(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cellSizePx, cellSizePx);
            // The margin is needed only when thumbnails precede the add cell, keeping the same 10
            // dp gap between cells.
            if (!selectedImages.isEmpty()) lp.setMargins(margin, 0, 0, 0);
            addContainer.setLayoutParams(lp);
            addContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.feedback_img_round_bg));
            ImageView add = new ImageView(this);
            FrameLayout.LayoutParams lpAdd = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER);
            add.setLayoutParams(lpAdd);
            add.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            add.setImageResource(R.drawable.feedback_upload_icon);
            add.setBackgroundResource(R.drawable.feedback_img_round_bg);
            if (Build.VERSION.SDK_INT >= 21) {
                add.setClipToOutline(true);
            }
            addContainer.addView(add);
            addContainer.setOnClickListener(this::onAddImageClick);
            llImageContainer.addView(addContainer);
        }
    }

    /**
     * Runs from onDestroy only when images are on. It unregisters the picker, cancels and shuts
     * down the upload queue, clears the cached copies and empties the list; a cache error is only
     * logged.
     */
    private void cleanup() {
        if (!supportImage) return;
        PhotoPickHelper.unregisterLauncher(this);
        NetworkQueues.cancelAll(uploadTag);
        NetworkQueues.shutdown();
        try {
            FeedbackImageUtils.clearFeedbackCache(this);
            SdkLog.debugWithTag("FeedBackActivity", "delete cache pic: success");
        } catch (Throwable t) {
            SdkLog.debugWithTag("FeedBackActivity", "delete cache pic: failed, Error: " + t.getMessage());
        }
        selectedImages.clear();
    }

    /**
     * Builds the image row in code and inserts it in the parent of ll_content_container. If the
     * layout has no such view, llImageContainer stays null and refreshImageListUI draws nothing,
     * though the picker is still registered.
     */
    private void setupImageList() {
        if (!supportImage) return;
        // create a new line under the content container
        View contentContainer = findViewById(R.id.ll_content_container);
        if (contentContainer != null) {
            LinearLayout imgRow = new LinearLayout(this);
            imgRow.setOrientation(LinearLayout.VERTICAL);
            imgRow.setBackgroundColor(Color.WHITE);
            int p = FeedbackImageUtils.dpToPx(this, 12);
            int px = FeedbackImageUtils.dpToPx(this, 20);
            imgRow.setPadding(px, p, px, p);
            LinearLayout.LayoutParams lpRow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imgRow.setLayoutParams(lpRow);
            // wrap image container with horizontal scroll view
            HorizontalScrollView hsv = new HorizontalScrollView(this);
            hsv.setHorizontalScrollBarEnabled(false);
            hsv.setOverScrollMode(View.OVER_SCROLL_NEVER);
            LinearLayout.LayoutParams lpHsv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            hsv.setLayoutParams(lpHsv);
            llImageContainer = new LinearLayout(this);
            llImageContainer.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lpContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llImageContainer.setLayoutParams(lpContainer);
            hsv.addView(llImageContainer);
            imgRow.addView(hsv);
            ViewGroup parent = (ViewGroup) contentContainer.getParent();
            int index = parent.indexOfChild(contentContainer);
            // index + 1 places the row directly under the content container within the same
            // parent.
            parent.addView(imgRow, index + 1);
        }
        // register photo pick launcher
        PhotoPickHelper.registerLauncher(this);
        // load mask/progress colors from resources
        picMaskColor = ContextCompat.getColor(this, R.color.feedback_pic_upload_mask);
        picProgressColor = ContextCompat.getColor(this, R.color.feedback_pic_upload_progress);
        refreshImageListUI();
    }

    private void onImagePicked(String path) {
        // Ignores a null or empty result, such as a cancelled pick, and any pick beyond five
        // images.
        if (path == null || TextUtils.isEmpty(path)) return;
        if (selectedImages.size() >= 5) return;
        // 生成缩放后的本地副本，失败时沿用原路径
        String localCopy = FeedbackImageUtils.copyImageToFeedback(path, selectedImages.size(), this);
        SdkLog.debugWithTag("FeedBackActivity", "photo pick scaled path:" + localCopy);
        // If the copy comes back empty, the original path is kept and shown instead.
        if (!TextUtils.isEmpty(localCopy)) path = localCopy;
        selectedImages.add(path);
        // New images start at state 0, which shows the delete button and no upload overlay.
        imageStates.put(path, 0);
        runOnUiThread(this::refreshImageListUI);
    }

    /**
     * Accepts null, so callers can reset fields that a subclass layout does not provide.
     */
    public void resetEdit(EditText editText) {
        if (editText != null) {
            editText.setText("");
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Each call creates a new dialog and overwrites the dialog field, so onDialogOk and a
     * configuration change reach only the latest one. Width is 75% of the screen, e.g. 810 px on a
     * 1080 px screen.
     */
    public void showTipDialog(String msg) {
        if (isFinishing()) return;
        dialog = new Dialog(this, R.style.dialog_feedback_tip);
        View view = View.inflate(this, R.layout.dialog_common_feedback_tip, null);
        TextView ok = view.findViewById(R.id.tv_ok);
        TextView content = view.findViewById(R.id.tv_content);
        content.setText(msg);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = (int) (CommonConfig.getScreenWidth(this) * 0.75f);
        lp.width = width;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        ok.setOnClickListener(this::onDialogOk);
        dialog.show();
    }

    /**
     * Shows an image decoded from an inline Base64 string, at half the screen width (e.g. 540 px
     * on 1080) with no dim behind. There is no OK button: the dialog closes on an outside touch or
     * on its own.
     */
    public void showSusDialog() {
        if (isFinishing()) return;
        dialog = new Dialog(this, R.style.dialog_feedback_tip);
        View view = View.inflate(this, R.layout.dialog_common_feedback_sus, null);
        ImageView ivImg = view.findViewById(R.id.iv_tip);
        String base64 = "iVBORw0KGgoAAAANSUhEUgAAAFwAAABcCAMAAADUMSJqAAAAhFBMVEUAAABB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GB56k1UAAAAK3RSTlMA+w/wxvcMjckEiAjYUqcgL6lG3oMk6k1KM+bi0a2TfGNcQChuacGkmxi3RR87AQAAAqJJREFUaN7Nmoty2jAQRVeWZeO3jYMJkBAgL8j9//9rmclUbZBsyZKmnA84MLBaXe+aTCg2h7yLn3rOGO+f4i4/bAryQXbKY4Yb2CJdFo7mqubQIupqvr/JB0wwpM0sdVszGMC61lq96mBMt7JSJ6mABSJNzN3LHpbsHk1LJMUM9oVRjcSYxcKgbh45ZsLXU+53htmwt3H3C5x4GHPncCTVux8g8f3d3+GBN02dMHiAKWtmxeEF/qq4bZ7gifK20ezhjfNNr4JHfnSxpIdHdsnE6fF3lhoBr7C/K6aGZ56lu2XwzeaPvAMQ6qs3DN5hq8lScS+YbIsAbDO6skYQlnTlE0H4vLozjiCIa5A5IRBL91opqyipSl29xHAhjug3kcq+ICoEHPj4bq4VbmEJtXDg69tNCRS0dHRpIBmNyY8uQai+uvU/C14cWvlZuqNS+eH0gZnsSboX6sROpfs1edFEnp4G58B5KaGGE8ccXqS76aFBEHOMsqsdtMyRs4N0v26hh/hYS4pULYkdpbsdoEfQoHVH6ioTlXRvOEbg+lKs1DUs1tJ94hij1x+iiFR2sZTupcAoC/3xT0hh5yfpXk+4UesbV6U43Xwj3ZWYPgxH/R96Yx9a6T4yTHEcuSzin/btq3QfGCZpqRCm9t1Kul8wDUvkBT1l7xvLEcFCRotJ+8X2MT6VoWjSLsnNQ1HGLe17izhHn7CxZ2ebIEprWNiz2i5CZ1tze/ZsGf4ph6m9+LK+wBtmaE8+7B+4qDPMsrFF0rN4yC3XiUzhJrQhH8+DDhZCjkSCDnNCjqFCDtCCjv5CDi1DjlsDDorfQ464Qw7nQ64VQi5EQq5yQi6hQq7P/v/ib9bK8l6WrXZr4ntbcJut5u/1pYJ/XocoBw5h9TrEL5yP/fpdU6b1AAAAAElFTkSuQmCC";
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        ivImg.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = (int) (CommonConfig.getScreenWidth(this) * 0.5f);
        lp.width = width;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        dialog.show();
        // The delayed post on the image view dismisses this dialog after 1500 ms.
        ivImg.postDelayed(dialog::dismiss, 1500);
    }

    /**
     * Returns early without an intent; otherwise reads the LauncherType extra and reports it with
     * the submit event.
     */
    private void trackLaunch(Intent intent) {
        if (intent == null) return;
        String type = intent.getStringExtra("LauncherType");
        ShortcutBridge.uploadSubmitEvent(getIntent(), type);
    }

    /**
     * Ends one upload chain: onUploadSuccess is called once after the last path, or
     * onUploadFailure is called at the first failed image and nothing more is uploaded.
     */
    private interface UploadCallback {
        void onUploadSuccess(List<String> fileNames);

        void onUploadFailure();
    }
}
