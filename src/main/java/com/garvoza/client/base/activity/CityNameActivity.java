/*
 * Shows every city from a string array resource as a list grouped by initial, with sticky section
 * headers, a letter index for jumping and a search box that filters, and returns the tapped city
 * name as the result. A background thread builds and sorts the rows and their initials, then posts
 * message 0 to a main-thread handler, which builds the RecyclerView. Until then adapter is null,
 * so index touches and searches do nothing. The header decoration and the index look rows up by
 * position in shownList and shownChar, so these two must always match the data given to the
 * adapter.
 */
package com.garvoza.client.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.adapter.CityNameAdapter;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.view.decoration.GroupInfo;
import com.garvoza.client.base.view.decoration.StickySectionDecoration;
import com.garvoza.client.lib.utils.PinYinUtil;
import com.garvoza.client.lib.widget.LetterIndexView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CityNameActivity extends GeneralActivity {

  @BindView(R.id.index) LetterIndexView indexView;
  @BindView(R.id.tv) TextView tvCenter;
  @BindView(R.id.rv) RecyclerView rvCity;
  @BindView(R.id.et_search) EditText etSearch;

  private List<GroupInfo> groupInfoList = new ArrayList<>();
  private CityNameAdapter adapter;

  /**
   * Created while the activity is constructed on the main thread, so the handler runs initRv
   * there, where views may be touched.
   */
  private Handler mHandler = new Handler(new Handler.Callback() {

    @Override public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case 0:
          initRv();
          break;
      }
      return false;
    }
  });

  /**
   * Holds each row's title, in the same order and of the same length as groupInfoList.
   */
  private List<String> firstChar = new ArrayList<>();

  // Rows currently given to the adapter and their titles; the full lists unless a search is active.
  private List<GroupInfo> shownList = groupInfoList;
  private List<String> shownChar = firstChar;

  private Runnable dataTask = new Runnable() {
    @Override public void run() {
      // Runs on the background thread started in initOnCreate.
      String[] data = getResources().getStringArray(R.array.city_all);

      groupInfoList.clear();

      for (String aData : data) {
        GroupInfo groupInfo = new GroupInfo();

        groupInfo.content = aData;
        // The pinyin is upper case so that searches, which upper-case their input, can match it.
        groupInfo.pinYin = PinYinUtil.getPinYinUpperCase(aData);
        groupInfo.setTitle(PinYinUtil.getFirst(groupInfo.pinYin));
        groupInfoList.add(groupInfo);
      }

      MemberSortUtil comparator = new MemberSortUtil();
      // Sorting by title puts each initial into one contiguous run, which the header decoration
      // and the index lookup rely on.
      Collections.sort(groupInfoList, comparator);

      for (GroupInfo info : groupInfoList) {
        firstChar.add(info.getTitle());
      }

      // Hands off to the main thread, because the list can only be built there.
      mHandler.sendEmptyMessage(0);
    }
  };

  @Override protected void initOnCreate(Bundle savedInstanceState) {
    new Thread(dataTask).start();

    indexView.init(new LetterIndexView.OnTouchLetterIndex() {
      @Override public void touchLetterWitch(String letter) {
        tvCenter.setVisibility(View.VISIBLE);
        tvCenter.setText(letter);
        // Finds the first shown row with the touched letter; with no adapter yet, or no row under
        // that letter, position is -1 and the list stays put.
        int position = adapter == null ? -1 : shownChar.indexOf(letter);

        if (position != -1) {
          rvCity.scrollToPosition(position);
        }
      }

      @Override public void touchFinish() {
        tvCenter.setVisibility(View.GONE);
      }
    });

    etSearch.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        String str = s.toString();
        search(str);
      }
    });
  }

  @Override protected int getLayoutResId() {
    return R.layout.activity_city_name;
  }

  private void initRv() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

    StickySectionDecoration.GroupInfoCallback callback =
        new StickySectionDecoration.GroupInfoCallback() {
          // Each initial must occupy one contiguous run of rows, which the sort guarantees.
          // Example: titles [A,A,B,B,B] at position 3 give first 2 and length 3, so the row's
          // position in its group is 1.
          @Override public GroupInfo getGroupInfo(int position) {
            GroupInfo groupInfo = shownList.get(position);
            int groupFirstPosition = shownChar.indexOf(shownChar.get(position));
            int groupLength =
                shownChar.lastIndexOf(shownChar.get(position)) - groupFirstPosition + 1;
            groupInfo.setPosition(position - groupFirstPosition);
            groupInfo.setGroupLength(groupLength);
            return groupInfo;
          }
        };

    StickySectionDecoration decoration = new StickySectionDecoration(this, callback);
    rvCity.addItemDecoration(decoration);
    rvCity.setLayoutManager(layoutManager);

    adapter = new CityNameAdapter();
    adapter.setOnCityClickListener(new CityNameAdapter.OnCityClickListener() {
      // An empty name closes the screen without a result, so the caller sees a cancelled pick.
      @Override public void onCityClick(String name) {
        if (!TextUtils.isEmpty(name)) {
          Intent data = new Intent();
          data.putExtra(CITY_NAME, name);
          setResult(RESULT_OK, data);
        }
        finish();
      }
    });
    // The list starts with every city, matching the initial shownList and shownChar.
    adapter.setData(groupInfoList);
    rvCity.setAdapter(adapter);
  }

  public static final String CITY_NAME = "city_name";

  private class MemberSortUtil implements Comparator<GroupInfo> {

    @Override public int compare(GroupInfo o1, GroupInfo o2) {
      // Titles are compared with Chinese-locale collation rather than by raw character codes.
      Comparator<Object> comparator = Collator.getInstance(Locale.CHINA);
      return comparator.compare(o1.getTitle(), o2.getTitle());
    }
  }

  private void search(String searchStr) {
    if (adapter == null) {
      return;
    }
    // Upper-casing lets lower-case typing match the upper-case pinyin; the Chinese names are
    // unaffected.
    searchStr = searchStr.toUpperCase();

    // An empty search restores the full lists so positions again match the complete data.
    if (TextUtils.isEmpty(searchStr)) {
      shownList = groupInfoList;
      shownChar = firstChar;
      adapter.setData(groupInfoList);
      return;
    }

    List<GroupInfo> searchList = new ArrayList<>();
    List<String> searchChar = new ArrayList<>();
    for (GroupInfo info : groupInfoList) {
      // Keeps rows whose name or pinyin contains the text: typing bei becomes BEI and keeps every
      // row whose pinyin contains BEI, in the original sorted order, so groups stay contiguous.
      if (info.content.contains(searchStr) || info.pinYin.contains(searchStr)) {
        searchList.add(info);
        searchChar.add(info.getTitle());
      }
    }
    // The shown lists are replaced before the adapter, so the decoration reads positions that
    // match the new rows.
    shownList = searchList;
    shownChar = searchChar;
    adapter.setData(searchList);
  }
}
