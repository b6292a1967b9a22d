package com.baidu.gamesdk;

/** The game's callback for an SDK call: code 0 for success, its description and its data. */
public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
