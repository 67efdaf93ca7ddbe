/*
 * Int task states, each the previous plus one: PAUSE 0, FINISH 1, PROCESSING 2, ERROR 3, WAIT 4,
 * ERROR_SPACE 5.
 */
package com.belrebex.hejia.biz.timeflow.model;

public class TaskStatus {
    public final static int  PAUSE = 0;//初始状态或者暂停状态
    public final static int  FINISH = PAUSE+1; //已下载完成
    public final static int  PROCESSING = FINISH+1; //下载中
    public final static int  ERROR = PROCESSING+1; //下载失败
    public final static int  WAIT = ERROR+1;
    public final static int  ERROR_SPACE = WAIT+1;//存储空间不足


}
