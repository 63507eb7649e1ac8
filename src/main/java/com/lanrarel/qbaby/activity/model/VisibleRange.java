package com.lanrarel.qbaby.activity.model;

/**记录的可见范围（仅被 RangeDetail 引用）
 */
public class VisibleRange {
}
