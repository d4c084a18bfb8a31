/*
 * Shows freight truck types in a RecyclerView, one hy_item_type row per entry, and reports row
 * taps to an optional listener. setTypes replaces the adapter's own list. onBindViewHolder reads
 * that list by position and records the position in the holder. The holder's click handler later
 * looks up the type in the same list using that position.
 */
package com.garvoza.client.freight.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.freight.R;
import com.garvoza.client.freight.entry.FreightType;
import com.garvoza.client.lib.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class HyAdapter extends RecyclerView.Adapter {

  private List<FreightType> types = new ArrayList<>();
  private OnClickItemListener onClickItemListener;

  public interface OnClickItemListener {
    void onClickItem(FreightType type);
  }

  /**
   * A null argument is ignored and the current rows stay. Otherwise the entries are copied into
   * the adapter's own list and every row is redrawn.
   */
  public void setTypes(List<FreightType> types) {
    if (types != null) {
      this.types.clear();
      this.types.addAll(types);
      this.notifyDataSetChanged();
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hy_item_type, parent, false);
    return new HyHolder(view);
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    HyHolder hyHolder = (HyHolder) holder;
    // The click handler is set once, when the holder is created, so the stored position makes a
    // tap fetch the type now shown rather than one from an earlier binding.
    hyHolder.bind(position);
    FreightType type = types.get(position);
    hyHolder.typeName.setText(type.typeName);
    hyHolder.tvWeight.setText("载重：" + CommonUtil.d2s(type.carryingCapacity) + "(吨)");
    hyHolder.tvSize.setText("长*宽*高：" + CommonUtil.d2s(type.len) + "*" + CommonUtil.d2s(type.width) + "*" + CommonUtil.d2s(type.height));
    // Volume is the product of the three dimensions before formatting, e.g. 4.2 * 1.8 * 1.9 =
    // 14.364.
    hyHolder.tvVolume.setText("可装载体积：" + CommonUtil.d2s(type.len * type.width * type.height) + "(立方米)");
    // Both branches are needed because holders are reused: a row hidden for one type must be shown
    // again for the next.
    if (type.cangointotown) {
      hyHolder.tvTown.setVisibility(View.VISIBLE);
    } else {
      hyHolder.tvTown.setVisibility(View.GONE);
    }
  }

  @Override
  public int getItemCount() {
    return types == null ? 0 : types.size();
  }

  public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
    this.onClickItemListener = onClickItemListener;
  }

  private class HyHolder extends RecyclerView.ViewHolder {
    TextView typeName;
    TextView tvWeight;
    TextView tvSize;
    TextView tvVolume;
    TextView tvTown;
    private int position;

    HyHolder(View view) {
      super(view);
      typeName = (TextView) view.findViewById(R.id.type);
      tvWeight = (TextView) view.findViewById(R.id.weight);
      tvSize = (TextView) view.findViewById(R.id.size);
      tvVolume = (TextView) view.findViewById(R.id.volume);
      tvTown = (TextView) view.findViewById(R.id.town);
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Taps are ignored until a listener has been set.
          if (onClickItemListener != null && types != null) {
            onClickItemListener.onClickItem(types.get(position));
          }
        }
      });
    }

    void bind(int position) {
      this.position = position;
    }
  }

}
