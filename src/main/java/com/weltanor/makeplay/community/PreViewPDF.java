/*
 * Shows a remote PDF as a column of page images. fillData sets the title from the "title" extra
 * and downloads the "url" extra into one cache file with xUtils. On success it hands that file to
 * showPages, which renders every page to a bitmap as wide as the screen and appends each one to
 * ll_pages. The loading indicator shown before the request is closed in onFinished.
 */
package com.weltanor.makeplay.community;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.utils.MyToastUtil;

import java.io.File;
import java.io.IOException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 政策文件预览：下载 "url" 指向的 PDF，逐页画成图片显示，标题为 "title"
 */
public class PreViewPDF extends BaseAcitvity {

    private TextView tv_title;
    private RelativeLayout rl_back;
    /**
     * Receives one ImageView per rendered page, in page order.
     */
    private LinearLayout ll_pages;

    @Override
    protected void initView() {
        setContentView(R.layout.pre_view_pdf_layout);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ll_pages = (LinearLayout) findViewById(R.id.ll_pages);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void fillData() {
        tv_title.setText(getIntent().getStringExtra("title"));
        RequestParams params = new RequestParams(getIntent().getStringExtra("url"));
        // The file name is fixed, so each preview overwrites the previous download in the cache
        // directory.
        params.setSaveFilePath(new File(getCacheDir(), "policy.pdf").getAbsolutePath());
        showLoading(this);
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                showPages(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                MyToastUtil.showToast(PreViewPDF.this, "文件下载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success or error alike, so the loading indicator
                // is hidden in every outcome, including after showPages has run.
                hideLoading();
            }
        });
    }

    // 每页按屏幕宽度画成一张图片
    private void showPages(File file) {
        ParcelFileDescriptor fd = null;
        PdfRenderer renderer = null;
        try {
            // An IOException from opening the file or building the renderer skips all pages and
            // shows the open-failure toast.
            fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(fd);
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                Bitmap bitmap;
                try {
                    // The height keeps the page's aspect ratio at screen width, multiplying before
                    // dividing: a 1080 px screen and a 595 by 842 page give 1080 * 842 / 595 =
                    // 1528 px.
                    bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                    // A new bitmap starts out transparent, so it is filled white before the page
                    // is drawn over it.
                    bitmap.eraseColor(Color.WHITE);
                    // With a null clip and a null transform the renderer scales the whole page to
                    // fill the bitmap.
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                } finally {
                    // The renderer allows only one open page at a time, so each page is closed
                    // before the next openPage call, even if rendering throws.
                    page.close();
                }
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(bitmap);
                ll_pages.addView(imageView);
            }
        } catch (IOException e) {
            MyToastUtil.showToast(this, "文件打开失败");
        } finally {
            // The renderer is closed before the descriptor it reads from.
            if (renderer != null) {
                renderer.close();
            }
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
