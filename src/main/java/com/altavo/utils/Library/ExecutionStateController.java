package com.altavo.utils.Library;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Debounces requests. In ONLY_ONE mode each new request cancels the pending timer, so only the
 * last request fires after its wait. In ALL mode every request fires.
 */
public class ExecutionStateController {
    private static String logTag = "[ESController]"; //log

    private static ExecutionStateController instance = null; //싱글톤 객체
    private CallBackReturnResult callBack = null; //콜백
    private ArrayList<Timer> timers = new ArrayList<Timer>(); //타이머 list
    private ExecutionStateController.RUN_TYPE runType = ExecutionStateController.RUN_TYPE.ONLY_ONE; //프로세스 실행 옵션
    private int pendingCount = 0; //작업큐 pending 개수, 디폴트 ALL 모드의 경우, 미사용

    //액션 콜백 잇터페이스(모든 메소드 필수 구현)
    public interface CallBackReturnResult{
        //실행 준비를 알림(ALL, ONLY_ONE)
        void ready(String... params); //요청받은 정보를 동반하여 전송
        //동작 (ONLY_ONE : 작업큐 pending 개수, ALL : 작업 총개수)
        void action(int taskCount, String... params); //전송된 요청 , 요청 정보
    }

    //옵션ENUM - 작업큐 실행,미실행
    public enum RUN_TYPE{ONLY_ONE,ALL;}

    //타이머 클리어
    private synchronized void clearTimers(){
        Log.d(logTag, "...clear");
        if(timers.size() != 0){
            for(int i = 0 ; i < timers.size() ; i++){
                Timer tmpTimer = timers.get(i);
                tmpTimer.cancel();
                Log.d(logTag, "...cancel : " + i);
            }
            timers.clear();
        }
    }

    //스케줄된 이벤트 타이머 태스트
    private class ScheduledRequest extends Timer {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Holds the controller's lock, as request() does, so a request that comes in
                // while this runs waits for it and then starts a new burst.
                synchronized (ExecutionStateController.this) {
                    Log.d(logTag,"...run");
                    if(runType == ExecutionStateController.RUN_TYPE.ONLY_ONE){
                        // A request that came in as this timer fired has cancelled it already.
                        if(!timers.contains(ScheduledRequest.this)) return;
                        // In ONLY_ONE mode, taskCount is the number of requests folded into this
                        // one action. For example, three requests inside the wait give one action
                        // with taskCount 3.
                        callBack.action(pendingCount,params);
                        // Emptying the list and resetting the count makes the next request call
                        // ready() again.
                        timers.clear();
                        pendingCount = 0;
                    }else{
                        // timers is not emptied in ALL mode, so taskCount is every timer
                        // scheduled since the last clearTimers(), not only the pending ones.
                        callBack.action(timers.size(),params);
                    }
                    // Each timer fires once: ending it lets its thread end.
                    ScheduledRequest.this.cancel();
                }
            }
        };

        private String[] params = null;

        /**
         * Each request gets its own Timer thread, so action() runs on that thread and not on the
         * caller's thread.
         */
        public ScheduledRequest(int duration, String[] params) {
            this.params = params;
            this.schedule(task, duration);
        }
    }

    //최초 생성
    public static void create(Context context){
        Log.d(logTag, "...create");
        LibConfig.create(context);
        // When the package is rejected this throws and instance stays null, so getInstance()
        // returns null.
        if(LibConfig.getIntance() == null || LibConfig.getIntance().isReject()){
            Log.e(logTag, LibConfig.ERROR_MESSAGE);
            throw new RuntimeException(LibConfig.ERROR_MESSAGE);
        }else {
            if(instance == null){
                instance = new ExecutionStateController();
            }
        }
    }

    //getInstance
    public static ExecutionStateController getInstance(){
        return instance;
    }

    //remove
    public static void remove(){
        Log.d(logTag,"...remove");
        if(instance != null)
        {
            instance.clearTimers();
            instance = null;
        }
    }

    //옵션 : 스케줄예약함수 실행 옵션 설정
    public ExecutionStateController setOptionProcessType(ExecutionStateController.RUN_TYPE runType) {
        Log.d(logTag, "...setOptionProcessType , " + runType.name());
        this.runType = runType;
        return this;
    }

    //스케줄 예약함수
    public synchronized void request(int waitMillis, String... params) {
        Log.d(logTag, "...request : " + waitMillis);
        if (runType == ExecutionStateController.RUN_TYPE.ONLY_ONE) {
            Log.d(logTag, "RUN_TYPE : ONLY_ONE , size : " + timers.size());
            // ready() is sent only for the first request of a burst, while no timer is pending.
            if (timers.size() <= 0) {
                // callBack is used directly, so setOnCallBackReturnResult must be called before
                // request().
                callBack.ready(params);
            }
            // Cancel before adding, so the timer created below is the only one left pending.
            clearTimers();
            pendingCount++;
        } else {
            Log.d(logTag, "RUN_TYPE : ALL , size : " + timers.size());
            callBack.ready(params);
        }
        timers.add(new ExecutionStateController.ScheduledRequest(waitMillis, params));
    }

    //콜백리시버
    public void setOnCallBackReturnResult(CallBackReturnResult cb) {
        callBack = cb;
    }
}
