/*
 * Shows one member's passwords, fingerprints or cards as rows of name and number, with a warning
 * marker on alarm fingerprints. Each setter clears and refills three parallel lists through add,
 * so a row's name, number and flag share one index, and then notifies the list. getView binds a
 * row from those lists and caches its views in a ViewHolder.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.ubot.R;
import com.galdarix.ubot.hr_lock.bean.Card;
import com.galdarix.ubot.hr_lock.bean.Figure;
import com.galdarix.ubot.hr_lock.bean.Password;
import com.galdarix.ubot.hr_lock.bean.Warningfigure;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员的密码、指纹（普通在前，报警指纹在后）或门卡列表：每行名称和编号
 */
public class LockFingerCardPwdListAdapter extends BaseAdapter {
    private Context context;
    private List<String> names = new ArrayList<>();
    private List<String> nums = new ArrayList<>();
    /**
     * names, nums and warnings always have equal length, since only clear and add change them.
     */
    private List<Boolean> warnings = new ArrayList<>();

    public LockFingerCardPwdListAdapter(Context context) {
        this.context = context;
    }

    public void setItemList(List<Password> passwords) {
        clear();
        // A null list is treated as empty, which leaves no rows after clear.
        for (int i = 0; passwords != null && i < passwords.size(); i++) {
            add(passwords.get(i).getpassword(), passwords.get(i).getPasswordnum(), false);
        }
        notifyDataSetChanged();
    }

    public void setItemList(List<Figure> figures, List<Warningfigure> warningfigures) {
        clear();
        for (int i = 0; figures != null && i < figures.size(); i++) {
            add(figures.get(i).getFigure(), figures.get(i).getFigurenum(), false);
        }
        // Alarm fingerprints follow the normal ones, so with two normal fingerprints and one alarm
        // fingerprint, the alarm one is at position 2.
        for (int i = 0; warningfigures != null && i < warningfigures.size(); i++) {
            add(warningfigures.get(i).getWarningfigure(), warningfigures.get(i).getWarningfigurenum(), true);
        }
        notifyDataSetChanged();
    }

    public void setCardList(List<Card> cards) {
        clear();
        for (int i = 0; cards != null && i < cards.size(); i++) {
            add(cards.get(i).getCard(), cards.get(i).getCardnum(), false);
        }
        notifyDataSetChanged();
    }

    private void clear() {
        names.clear();
        nums.clear();
        warnings.clear();
    }

    private void add(String name, String num, boolean warning) {
        names.add(name);
        nums.add(num);
        warnings.add(warning);
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        // Only the name is returned; the number and the flag are not.
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lock_finger_card_pwd, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tvWarning = (TextView) convertView.findViewById(R.id.tv_warning);
            // The holder rides on the row's tag, so a recycled row skips the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(names.get(position));
        holder.tvNum.setText(nums.get(position));
        // Visibility is set on every bind, since a recycled row may still show the marker of an
        // alarm fingerprint.
        holder.tvWarning.setVisibility(warnings.get(position) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvNum;
        TextView tvWarning;
    }
}
