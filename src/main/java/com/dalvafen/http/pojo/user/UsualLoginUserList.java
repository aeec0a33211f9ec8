package com.dalvafen.http.pojo.user;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.util.List;

public class UsualLoginUserList extends BaseInfo {

    private int count;
    private List<UsualLoginUserInfo> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<UsualLoginUserInfo> getList() {
        return list;
    }

    public void setList(List<UsualLoginUserInfo> list) {
        this.list = list;
    }
}
