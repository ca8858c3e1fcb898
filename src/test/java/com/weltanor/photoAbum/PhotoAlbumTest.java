/*
 * Drives the crew photo album screens through Robolectric, signing in with a new phone number
 * before each test. Albums are created on CreatePhotoAlbum and checked in PhotoAlbumListAct's
 * RecyclerView. Pictures reach PhotoAlbumDetailAct as a picker result through onActivityResult,
 * and are then renamed, downloaded or left through the selection mode. Rows and tiles are read by
 * creating a view holder from the adapter and binding it at a position, not from laid-out
 * children. Several tests check the outcome by the latest toast.
 */
package com.weltanor.photoAbum;

import static com.weltanor.makeplay.community.GroupMessageTest.shows;
import static com.weltanor.makeplay.community.GroupMessageTest.to;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumTest {

    /**
     * Formatted to two digits, so 1 gives 13000060301 and 2 gives 13000060302.
     */
    private static int phone = 1;

    @Before
    public void signIn() throws Exception {
        Start.signIn("130000603" + String.format("%02d", phone++));
        // CrewFg stores the member's crewPictureAuth.readonly before it opens 相册; a crew's creator may edit.
        SharedPreferencesUtils.saveBoolean(RuntimeEnvironment.getApplication(), "readonly", false);
    }

    /**
     * Returns the latest toast, so a caller can assert how each attempt ended.
     */
    private static String create(String name, String pwd, String rePwd) throws Exception {
        Activity create = Start.open(to(CreatePhotoAlbum.class, "action", "add"));
        ((TextView) create.findViewById(R.id.et_name)).setText(name);
        ((TextView) create.findViewById(R.id.et_pwd)).setText(pwd);
        ((TextView) create.findViewById(R.id.et_re_pwd)).setText(rePwd);
        create.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The album's cell in the list: its name and its picture count. */
    private static String cell(Activity list, int i) {
        RecyclerView albums = (RecyclerView) list.findViewById(R.id.my_recycler_view);
        // A fresh holder of view type 0 bound at position i gives that row's views whether or not
        // the list has been laid out.
        RecyclerView.ViewHolder holder = albums.getAdapter().createViewHolder(albums, 0);
        albums.getAdapter().bindViewHolder(holder, i);
        return ((TextView) holder.itemView.findViewById(R.id.tv_photo_album_name)).getText() + ":"
                + ((TextView) holder.itemView.findViewById(R.id.tv_num)).getText();
    }

    @Test
    public void aNewAlbumIsListedAndItsNameIsTheCrewsOnce() throws Exception {
        // Mismatched passwords are refused even when one side is empty; two empty passwords save.
        // The same name a second time is then refused.
        assertEquals("两次密码不一致", create("定妆照", "1", "2"));
        assertEquals("两次密码不一致", create("定妆照", "", "1"));
        assertEquals("保存成功", create("定妆照", "", ""));
        assertEquals("该分组名称已存在", create("定妆照", "", ""));
        // The row reads name and picture count joined by ":", here 0 pictures.
        assertEquals("定妆照:0", cell(Start.open(to(PhotoAlbumListAct.class)), 0));
    }

    @Test
    public void theLastAlbumDeletedLeavesTheListEmpty() throws Exception {
        create("花絮", "", "");
        Activity list = Start.open(to(PhotoAlbumListAct.class));
        assertEquals("花絮:0", cell(list, 0));

        // The delete is done from a newly opened album, but the count is checked on the list
        // opened before it, so that list must drop the row.
        firstAlbum().findViewById(R.id.bt_delete_group).performClick();
        Start.dialog().findViewById(R.id.tv_hint_confirm).performClick();
        Start.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());
    }

    /** Opens the album list and the first album in it. */
    private static PhotoAlbumDetailAct firstAlbum() throws Exception {
        Activity list = Start.open(to(PhotoAlbumListAct.class));
        RecyclerView albums = (RecyclerView) list.findViewById(R.id.my_recycler_view);
        RecyclerView.ViewHolder holder = albums.getAdapter().createViewHolder(albums, 0);
        albums.getAdapter().bindViewHolder(holder, 0);
        // Tapping the bound row's picture starts the detail screen, which is then opened from the
        // intent the list started.
        holder.itemView.findViewById(R.id.iv_photo).performClick();
        return (PhotoAlbumDetailAct) Start.open(shadowOf(list).getNextStartedActivity());
    }

    /** The album's tile i (0 is the add tile). */
    private static View tile(Activity detail, int i) {
        RecyclerView pictures = (RecyclerView) detail.findViewById(R.id.my_recycler_view);
        // Position 0 is the add tile, so pictures start at position 1.
        RecyclerView.ViewHolder holder = pictures.getAdapter().createViewHolder(pictures, 0);
        pictures.getAdapter().bindViewHolder(holder, i);
        return holder.itemView;
    }

    @Test
    public void anUploadedPictureCountsInItsAlbumAndIsRenamed() throws Exception {
        create("花絮", "", "");
        create("剧照", "", "");
        PhotoAlbumDetailAct detail = firstAlbum();

        // A small temp .jpg file serves as the picked picture.
        File picture = File.createTempFile("picture", ".jpg");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[]{1, 2, 3});
        out.close();
        Intent picked = new Intent().putStringArrayListExtra("select_result", new ArrayList<String>(Arrays.asList(picture.getPath())));
        // Request code 11 and the "select_result" path list are what the detail screen reads as
        // the picked pictures.
        detail.onActivityResult(11, Activity.RESULT_OK, picked); // the picker's answer
        Start.settle();
        assertEquals("完成上传", ShadowToast.getTextOfLatestToast());
        // The first row is the album created first, and it now counts 1 picture.
        assertEquals("花絮:1", cell(Start.open(to(PhotoAlbumListAct.class)), 0));

        // 选择, the picture, 重命名
        detail.findViewById(R.id.tv_action).performClick();
        // Tile 1 is the uploaded picture, selected before the rename.
        tile(detail, 1).findViewById(R.id.iv_photo_d).performClick();
        detail.findViewById(R.id.tv_up_name).performClick();
        ((TextView) Start.dialog().findViewById(R.id.et_name)).setText("开机合影");
        Start.dialog().findViewById(R.id.tv_confirm).performClick();
        Start.settle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The album is opened again, so the new name must come from the saved state, not from the
        // old screen.
        assertEquals("开机合影", ((TextView) tile(firstAlbum(), 1).findViewById(R.id.tv_photo_album_name)).getText().toString());
    }

    /** The first album, after the picture (a file on the phone) was picked into it. */
    private static PhotoAlbumDetailAct albumWith(File picture) throws Exception {
        create("花絮", "", "");
        PhotoAlbumDetailAct detail = firstAlbum();
        Intent picked = new Intent().putStringArrayListExtra("select_result", new ArrayList<String>(Arrays.asList(picture.getPath())));
        detail.onActivityResult(11, Activity.RESULT_OK, picked); // the picker's answer
        Start.settle();
        assertEquals("完成上传", ShadowToast.getTextOfLatestToast());
        return detail;
    }

    @Test
    public void theAddTileTappedWhileSelectingBringsBackTheAlbumButtons() throws Exception {
        // Grants the storage and camera permissions before the add tile is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        PhotoAlbumDetailAct detail = albumWith(File.createTempFile("picture", ".jpg"));

        // 选择, then the add tile
        detail.findViewById(R.id.tv_action).performClick();
        tile(detail, 0).findViewById(R.id.iv_photo_d).performClick();
        Start.settle();
        // Tapping the add tile while selecting ends the selection mode: the action reads "选择"
        // again and the album buttons show.
        assertEquals("选择", ((TextView) detail.findViewById(R.id.tv_action)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_operation_btn).getVisibility());
    }

    @Test
    public void aPictureThatCannotBeLoadedIsNotReportedAsSaved() throws Exception {
        File picture = File.createTempFile("picture", ".jpg");
        PhotoAlbumDetailAct detail = albumWith(picture);
        // The file is deleted after the upload, so the download must report that some pictures
        // failed to save.
        picture.delete(); // gone from the phone since

        // 选择, the picture, 下载
        detail.findViewById(R.id.tv_action).performClick();
        tile(detail, 1).findViewById(R.id.iv_photo_d).performClick();
        detail.findViewById(R.id.tv_download).performClick();
        Start.settle();
        assertEquals("完成下载,部分图片保存失败", ShadowToast.getTextOfLatestToast());
    }
}
