/*
 * Shows rules as a vertical list that groups rule notices under their category names. It asks the
 * presenter for rules when created, and the presenter answers through showRule. showRule flattens
 * each category into one header row followed by one row per notice, and hands the rows to the
 * adapter. Tapping a row opens Rule2Activity with that row's text.
 */
package com.garvoza.client.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.R2;
import com.garvoza.client.rentcar.adapter.RuleAdapter;
import com.garvoza.client.rentcar.contract.RuleContract;
import com.garvoza.client.rentcar.entry.Rule;
import com.garvoza.client.rentcar.entry.RuleLocation;
import com.garvoza.client.rentcar.model.RuleModel;
import com.garvoza.client.rentcar.presenter.RulePresenter;

import java.util.ArrayList;
import java.util.List;

public class RuleActivity extends MVPActivity<RulePresenter, RuleModel> implements RuleAdapter.OnRuleClickListener, RuleContract.RuleView {
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.rv_rule)
    RecyclerView rvRule;
    private RuleAdapter adapter;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.rent_rule2));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRule.setLayoutManager(manager);
        adapter = new RuleAdapter();
        adapter.setOnRuleClickListener(this);
        rvRule.setAdapter(adapter);
        // Runs after the adapter and listener are set up, so whatever showRule receives has an
        // adapter to go into.
        mPresenter.queryRules();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.rent_activity_rule;
    }

    @Override
    public void OnRuleClick(String style) {
        Intent intent = new Intent(this, Rule2Activity.class);
        intent.putExtra("rules", style);
        startActivity(intent);
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void showLoading() {
        loadingShow(true);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }

    @Override
    public void showRule(List<Rule> rules) {
        // A null or empty reply returns without calling the adapter, so any rows already shown
        // stay in place.
        if (rules == null || rules.isEmpty()) {
            return;
        }
        List<RuleLocation> rulelocations = new ArrayList<>();

        for (Rule rule : rules) {
            // Categories with no notices are skipped whole, so no header appears without rows
            // under it.
            if (rule.notice == null || rule.notice.isEmpty()) {
                continue;
            }
            // Header row: the true flag marks it as a heading, with the category name as title and
            // no body.
            rulelocations.add(new RuleLocation(true, rule.categoryName, null));
            // Example: a category "A" with notices n1 and n2, then a category with an empty notice
            // list, gives three rows: header A, n1, n2.
            for (Rule.Notice notice : rule.notice) {
                rulelocations.add(new RuleLocation(false, notice.title, notice.notice));
            }
        }

        adapter.setData(rulelocations);
    }
}
