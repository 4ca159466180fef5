/*
 * Lists friends either as the contact list or as a selectable list for picking friends, chosen by
 * isContacts. In contact mode the first three rows get fixed icons, and all other rows load the
 * friend's avatar. The second row's icon is replaced by a badge bitmap from getRedPointBitmap when
 * ContactsActivity reports new friends. In selection mode each row shows a check box whose state
 * is kept in mSelectFriend and read back through getSelectList.
 */
package com.galdarix.intelligent_community.im.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.BaseAdapter;
import com.galdarix.intelligent_community.bean.Friend;
import com.galdarix.intelligent_community.im.ui.ContactsActivity;
import com.galdarix.intelligent_community.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends BaseAdapter<Friend, ContactsAdapter.ViewHolder> {
    private Paint paint;
    private Bitmap bitmapBaakground;
    private Bitmap bitmapForground;
    private Context context;
    /**
     * True for the contact list. Only the three-argument constructor can set it false, and that is
     * also the only constructor that creates mSelectFriend.
     */
    private Boolean isContacts = true;
    private List<Friend> mSelectFriend;

    public ContactsAdapter(Context context, List<Friend> dataList) {
        super(context, dataList);
        this.paint = new Paint();
        this.context = context;
        init();
    }

    public ContactsAdapter(Context context, List<Friend> dataList, Boolean isContacts) {
        super(context, dataList);
        this.paint = new Paint();
        this.context = context;
        this.isContacts = isContacts;
        this.mSelectFriend = new ArrayList<>();
        init();
    }

    /**
     * Both drawables must be bitmap drawables, since they are cast to BitmapDrawable. The paint
     * set here draws white outlined badge text at size 18 with a stroke width of 2.
     */
    public void init() {
        bitmapBaakground =
                ((BitmapDrawable) (context.getResources().getDrawable(R.drawable.default_servicebrand_contact))).getBitmap();
        bitmapForground =
                ((BitmapDrawable) (context.getResources().getDrawable(R.drawable.ic_red_point))).getBitmap();

        paint.setStrokeWidth(2);
        paint.setTextSize(18);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);//画空心文字
        paint.setAntiAlias(true);//抗锯齿
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_contacts, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (isContacts) {
            // Rows 0 to 2 show fixed icons, yet their names still come from mDataList, so the list
            // must hold entries at those positions.
            if (position == 0) {
                holder.mIvUserAvatar.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.default_fmessage));
            } else if (position == 1) {
                if (ContactsActivity.isHaveNewFriend) {
                    // The count is turned into a string and drawn over the contact icon; for
                    // example, 3 new friends give the badge text "3".
                    holder.mIvUserAvatar.setImageDrawable(new BitmapDrawable(getRedPointBitmap("" + ContactsActivity.newFriendNum)));
                } else {
                    holder.mIvUserAvatar.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.default_servicebrand_contact));
                }
            } else if (position == 2) {
                holder.mIvUserAvatar.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.default_chatroom));
            } else {
                ImageUtil.bindRoundImg(holder.mIvUserAvatar, mDataList.get(position).getPath(), R.drawable.de_default_portrait, R.drawable.de_default_portrait);
            }
        } else {
            ImageUtil.bindRoundImg(holder.mIvUserAvatar, mDataList.get(position).getPath(), R.drawable.de_default_portrait, R.drawable.de_default_portrait);
        }
        holder.mTvUserName.setText(mDataList.get(position).getNickName());
        if (!isContacts) {
            holder.mCheckBox.setVisibility(View.VISIBLE);
            // The old listener is removed first. Otherwise setting the checked state on a recycled
            // holder would fire the previous row's listener and change the selection.
            holder.mCheckBox.setOnCheckedChangeListener(null);
            holder.mCheckBox.setChecked(mSelectFriend.contains(mDataList.get(position)));

            holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mSelectFriend.add(mDataList.get(position));
                    } else {
                        mSelectFriend.remove(mDataList.get(position));
                    }
                }
            });
        }
    }

    @SuppressLint("ResourceAsColor")
    public Bitmap getRedPointBitmap(String text) {
        Bitmap tempBitmap;
        float leftOffset;//文字距离左边的偏移量
        // Text of at most one character, including empty text, starts 9 pixels into the dot;
        // longer text starts 3 pixels in. For example, with a 100-pixel background and a 30-pixel
        // dot, the dot starts at x 70, "5" is drawn at x 79 and "12" at x 73.
        if (text.length() <= 1) {
            leftOffset = bitmapBaakground.getWidth() - bitmapForground.getWidth() + 9;
        } else {
            leftOffset = bitmapBaakground.getWidth() - bitmapForground.getWidth() + 3;//离原图左边的间隔
        }

        //文字的基线  原点位置
        int txtHeight = (int) (paint.getFontMetrics().bottom - paint.getFontMetrics().top);
        // The baseline sits 2 pixels above the full font height, measured from the top edge, so
        // the text runs along the top where the dot is drawn.
        float y = txtHeight - 2;

        //创建一个空白的Bitmap 用于绘制最终的内容
        tempBitmap = Bitmap.createBitmap(bitmapBaakground.getWidth(), bitmapBaakground.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tempBitmap);

        canvas.drawBitmap(bitmapBaakground, 0, 0, null);
        canvas.drawBitmap(bitmapForground, bitmapBaakground.getWidth() - bitmapForground.getWidth(), 0, null);
        canvas.drawText(text, leftOffset, y, paint);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return tempBitmap;

    }

    /**
     * Returns the live selection list itself, not a copy. It is null when the adapter was built
     * with the two-argument constructor.
     */
    public List<Friend> getSelectList() {
        return mSelectFriend;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_user_avatar)
        ImageView mIvUserAvatar;
        @BindView(R.id.tv_user_name)
        TextView mTvUserName;
        @BindView(R.id.friend_id)
        TextView mFriendId;
        @BindView(R.id.cb_add_group_user)
        AppCompatCheckBox mCheckBox;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
