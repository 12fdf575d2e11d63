// Stand-in for pickerview (com.jzxiang.pickerview.data), not served: which fields the picker shows.
package com.jzxiang.pickerview.data;

public enum Type {
    YEAR_MONTH
}
