package com.lanrarel.qbaby.view;

/**
 * 声音播放：MainFragment和MainlistAdapter留有它的字段，没有调用它；语音评论由JourActivity自己的MediaPlayer播放
 */
public class SoundPlayer {

}
