/*
 * Declares the calls an ad statistics collector accepts: ad type, error, show and load outcomes
 * with a self flag, URLs, click, id, duration, source, area, device ids and position.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.bussiness.log.IStsLogCollector;

public interface ADLogCollector extends IStsLogCollector {

    void type(int type);

    void error(boolean self, String msg);

    void mediaUrl(String url);

    void skipUrl(String url);

    void show(boolean self);

    void load(boolean self);

    void click();

    void adId(String adId);

    void ExDur(int dur);

    void AdSource(int adSource);

    void Area(int adArea);

    void IDS(String numbers);
    void setPosition(int position);
}
