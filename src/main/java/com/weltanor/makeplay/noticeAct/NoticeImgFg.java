/*
 * Shows the notice's images and attachments. bindData runs from onViewCreated and reads the detail
 * from the hosting NoticeDetailAct. It loads each picture's small URL into an inflated thumbnail
 * with Glide and collects the big URLs in a shared list. It then fills the attachment list through
 * MyAttachmentListAdapter. Tapping a thumbnail opens a photo preview at that index over the
 * big-URL list, and tapping an attachment downloads it through OpenFileUtilsNotice, showing a
 * loading indicator between the start and end callbacks.
 */
package com.weltanor.makeplay.noticeAct;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.foamtrace.photopicker.intent.PhotoPreviewIntent;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.NoticeDetailBean;
import com.weltanor.makeplay.utils.OpenFileUtilsNotice;
import com.weltanor.makeplay.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 影像资料
 */
public class NoticeImgFg extends BaseFragment {

    /**
     * Request code sent with the photo preview started through startActivityForResult.
     */
    private static final int REQUEST_PREVIEW_CODE = 22;
    public static NoticeImgFg noticeImgFg;
    private LinearLayout ll_warp_img;
    private OpenFileUtilsNotice ofu = new OpenFileUtilsNotice();
    private BaseBean<NoticeDetailBean> ob;
    private LayoutInflater mInFlater;
    private MyListView lv_attachment;//附件
    /**
     * Attachment list cached by bindData so the item click handler can map a list position back to
     * its bean.
     */
    private List<NoticeDetailBean.NoticeTimeBean.AttachmentInfoBean> attachmentInfo;


    public static NoticeImgFg newInstance() {
        return new NoticeImgFg();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInFlater = inflater;
        View v = inflater.inflate(R.layout.fg_notice_img, null);
        ll_warp_img = (LinearLayout) v.findViewById(R.id.ll_warp_img);
        lv_attachment = (MyListView) v.findViewById(R.id.lv_attachment);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindData runs before the item listener is set, so attachmentInfo is assigned before any
        // tap can read it.
        bindData();
        lv_attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NoticeDetailBean.NoticeTimeBean.AttachmentInfoBean bean = attachmentInfo.get(position);
                // The file name is the name plus the suffix; for example, "plan" and ".pdf" give
                // "plan.pdf". currentUserId and currentCrewId are inherited, because this class
                // does not declare them.
                ofu.loadingFile(getActivity(), currentUserId, currentCrewId, bean.id, bean.name + bean.suffix);
                // Each tap installs a new listener that shows the loading dialog on start and
                // hides it on end.
                ofu.setListener(new OpenFileUtilsNotice.OpenFileUtilsListener() {
                    @Override
                    public void onStart(OpenFileUtilsNotice load) {
                        showLoading(getActivity(), "下载附件中");
                    }

                    @Override
                    public void onEnd(OpenFileUtilsNotice load) {
                        hideLoading();
                    }
                });
            }
        });
    }

    private void bindData() {
        NoticeDetailAct act = (NoticeDetailAct) getActivity();
        this.ob = act.ob;
        if (ob != null) {
            if (ob.data.noticeTime != null && ob.data.noticeTime.pictureInfo != null && ob.data.noticeTime.pictureInfo.size() > 0) {
                // Every thumbnail's click handler shares this single list, and the loop fills it
                // completely before any tap can happen.
                final List<String> imageUrls = new ArrayList<>();
                for (int i = 0; i < ob.data.noticeTime.pictureInfo.size(); i++) {
                    View v = mInFlater.inflate(R.layout.fg_notice_img_item, null);
                    ImageView my_img = v.findViewById(R.id.my_img);
                    Glide.with(getActivity()).load(ob.data.noticeTime.pictureInfo.get(i).smallPicurl)
                            .placeholder(R.mipmap.img_null)
                            .error(R.mipmap.img_null)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .crossFade()
                            .into(my_img);
                    ll_warp_img.addView(v);
                    // Copy of the loop index captured by the click handler, so tapping the third
                    // thumbnail opens the preview at item 2.
                    final int finalI = i;
                    my_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhotoPreviewIntent intent = new
                                    PhotoPreviewIntent(getActivity());
                            intent.setCurrentItem(finalI);
                            // The cast holds because imageUrls is created as an ArrayList.
                            intent.setPhotoPaths((ArrayList<String>) imageUrls);
                            intent.setOnLongClickListData(true);
                            startActivityForResult(intent,
                                    REQUEST_PREVIEW_CODE);
                        }
                    });
                    // The URL is added after the handler is attached, and indexes still line up
                    // because each loop pass adds exactly one URL.
                    imageUrls.add(ob.data.noticeTime.pictureInfo.get(i).bigPicurl);
                }
            }

            if (ob.data.noticeTime != null) {
                // Assigned before the null check, so a null attachment list leaves the ListView
                // without an adapter and nothing to click.
                this.attachmentInfo = ob.data.noticeTime.attachmentInfo;
                if (ob.data.noticeTime.attachmentInfo != null) {
                    MyAttachmentListAdapter adapter = new MyAttachmentListAdapter(getContext(), ob.data.noticeTime.attachmentInfo);
                    lv_attachment.setAdapter(adapter);
                }
            }

        }
    }

    /**
     * 附件list
     */
    private class MyAttachmentListAdapter extends MyBaseAdapter<NoticeDetailBean.NoticeTimeBean.AttachmentInfoBean> {

        public MyAttachmentListAdapter(Context context, List<NoticeDetailBean.NoticeTimeBean.AttachmentInfoBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and ignores the recycled convertView.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_attachment_item, null);
            ImageView iv_attachment = (ImageView) convertView.findViewById(R.id.iv_attachment);
            TextView tv_attachmentName = (TextView) convertView.findViewById(R.id.tv_attachmentName);
            NoticeDetailBean.NoticeTimeBean.AttachmentInfoBean bean = lists.get(position);


            // Suffixes are compared exactly, including the dot and letter case, so ".PNG" or "pdf"
            // fall through to the unknown icon.
            if (bean.suffix.equals(".png") || bean.suffix.equals(".jpg")) {
                iv_attachment.setBackgroundResource(R.mipmap.icon_picture);
            } else if (bean.suffix.equals(".doc") || bean.suffix.equals(".docx")) {
                iv_attachment.setBackgroundResource(R.mipmap.icon_doc);
            } else if (bean.suffix.equals(".xls") || bean.suffix.equals(".xlsx")) {
                iv_attachment.setBackgroundResource(R.mipmap.icon_xls);
            } else if (bean.suffix.equals(".txt")) {
                iv_attachment.setBackgroundResource(R.mipmap.icon_txt);
            } else if (bean.suffix.equals(".ppt") || bean.suffix.equals(".pptx")) {
                iv_attachment.setBackgroundResource(R.mipmap.icon_ppt);
            } else if (bean.suffix.equals(".pdf")) {
                iv_attachment.setBackgroundResource(R.mipmap.icon_pdf);
            } else {
                iv_attachment.setBackgroundResource(R.mipmap.icon_unkown);
            }

            // Shows the full file name; for example, name "call" and suffix ".doc" give
            // "call.doc".
            tv_attachmentName.setText(lists.get(position).name + lists.get(position).suffix);
            return convertView;
        }


    }
}
