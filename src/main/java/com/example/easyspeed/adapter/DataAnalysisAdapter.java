/*
 * Shows a list of strings one per row, exactly as SceneListAdapter does.
 */
package com.example.easyspeed.adapter;

import android.content.Context;

import java.util.List;

/**
 * 数据分析适配器：与场景列表一样逐行显示文字
 */
public class DataAnalysisAdapter extends SceneListAdapter {
    public DataAnalysisAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
