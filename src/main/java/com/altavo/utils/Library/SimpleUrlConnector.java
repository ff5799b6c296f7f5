package com.altavo.utils.Library;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Runs one request through WebUtils, or through the callback when catchBackground is set, with an
 * optional progress dialog. Configure it with the setOption calls, then call open(). An AsyncTask
 * instance can execute only once.
 */
public class SimpleUrlConnector extends AsyncTask<String, String, Object[] >  {
		
	//콜백트리거
	private CallBackReturnResult callback = null;
	
	//팝업메시지(디폴트 한글)
	private ProgressDialog progressDialog = null;
	
	//컨텍스트
	private Context context = null;
	
	//설정정보 
	private boolean debugEnabled = false; //로그 활성화 유무
	private boolean running = false; //실행 유무
	private boolean showDelayAlert = false; //실행지연 대기 팝업 사용 유무
	private boolean useCustomView = false; //실행지연 커스텀 팝업 사용 유무
	private boolean cancelableOnBack = false;  //BACK 버튼을 누를시 대기 메시지 창을 종료하는 설정(팝업 디폴트)
	private boolean usePost = false; //post , get 프로토콜
	private boolean useCookie = false;  //쿠키 전송 설정
	private boolean catchBackground = false; //백그라운드 작업 가로채기 설정
	private boolean waitForResult = false;//UI결과 대기(메시지창 대기)
	private String loadingComment = ""; //실행지연 대기 팝업 메시지
	private String[] parameterKeys = null; //요청변수 key 리스트
	private String[] parameterValues = null; //요청변수 value 리스트
	private String urlText = ""; //요청 URL 주소
	private int finishWaitMillis = 800; //화면출력 대기후 종료시키기 위한 시간(default : 0.8초)
	
	//로그킷지정 변수
	private final String logTag = "[SimpleUrlConnector]";
	
	//리턴값 콜백 인터페이스, 모든 속성 구현필수(성공,오류,로딩메시지,백그라운드 연결 처리)
	public interface CallBackReturnResult{
		void complete(String msg); //성공 콜백 인터페이스
		void error(int type, String msg);//오류 콜백 인터페이스
		Object[] doInBackground(String...params); //백그라운드 연결 처리 콜백 인터페이스(setOptionEnableCatchDoInBackground() 설정시 필수)
		void ready(); //프로세스 시작전 처리 콜백 인터페이스
		ProgressDialog catchLoadingAlertCustomOption(ProgressDialog progressDialog); //로딩창 커스텀 설정 콜백 인터페이스(setOptionEnableDelayAlertCustomView() 설정시 필수)
	}
	
	//옵션 정보 초기화
	private void resetOptions(){
		// Logs before debugEnabled is cleared, so the log uses the previous setting.
		if(debugEnabled) Log.d(logTag,"[clear]");
		context = null;
		debugEnabled = false; //로그 활성화 유무
		running = false; //실행 유무
		showDelayAlert = false; //실행지연 대기 팝업 사용 유무
		useCustomView = false; //실행지연 커스텀 팝업 사용 유무
		cancelableOnBack = false;  //BACK 버튼을 누를시 대기 메시지 창을 종료하는 설정(팝업 디폴트)
		usePost = false; //post , get 프로토콜
		useCookie = false;  //쿠키 전송 설정
		catchBackground = false; //백그라운드 작업 가로채기 설정
		loadingComment = ""; //실행지연 대기 팝업 메시지
		parameterKeys = null; //요청변수 key 리스트
		parameterValues = null; //요청변수 value 리스트
		urlText = ""; //요청 URL 주소
		finishWaitMillis = 800;
		waitForResult = false;
	}
	
	//생성자
	public SimpleUrlConnector(Context context) {
		super();
		resetOptions(); //옵션 복구
		this.context = context; //컨텍스트 설정
		Log.d(logTag,"[new SimpleUrlConnector]");
		// Recreates LibConfig from this context, so open() checks this context's package.
		LibConfig.create(context);
	}

	//프로세스 적용 부분
	@Override
	protected Object[] doInBackground(String... params) {
		Object[] result = null;
		//백그라운드 처리 부분을 넘길시(서비스 구현 컨텍스에서 처리)
		if(catchBackground){
			if(debugEnabled) Log.d(logTag,"[CustomAsyncTask][doInBackground][catch]");
			// The array returned here must use the WebUtils.RESULT_TYPE indexes that onPostExecute
			// reads.
			result = callback.doInBackground(params);
		}else{ //아니면 동작 실행
			if(debugEnabled) Log.d(logTag,"[CustomAsyncTask][doInBackground]");
			try{
				//post , get 결정
				WebUtils.REQUEST_TYPE type = WebUtils.REQUEST_TYPE.GET;
				if(usePost){
					if(debugEnabled) Log.d(logTag,"[REQUEST_TYPE] POST");
					type = WebUtils.REQUEST_TYPE.POST;
				}else{
					if(debugEnabled) Log.d(logTag,"[REQUEST_TYPE] GET");
				}
				//쿠기 추가
				WebUtils.REQUEST_COOKIE cookie =  WebUtils.REQUEST_COOKIE.DISABLE;
				if(useCookie) {
					if(debugEnabled) Log.d(logTag,"[REQUEST_COOKIE] ENABLE");
					cookie = WebUtils.REQUEST_COOKIE.ENABLE;
				}else {
					if(debugEnabled) Log.d(logTag,"[REQUEST_COOKIE] DISENABLE");
				}
				result = WebUtils.requestProcessLogin("", urlText, parameterKeys, parameterValues, type, cookie, null, null);
			}catch (Exception e){
				e.printStackTrace();
				if(debugEnabled) Log.d(logTag,"[doInBackground][Exception] " + e.toString());
				 // This runs on the worker thread, so the error goes in the result and
				 // onPostExecute reports it there, as 903 in place of 904.
				 result = new Object[]{903, "doInBackground fail process, check !!"};
			}
		}
		return result;
	}
	
	//현재 실행여부
	public boolean isRunning(){
		return running;
	}

	//백그라운드 작업이 끝난 후 반환값 콜백부분
	@Override
	protected void onPostExecute(Object[] result) {
		super.onPostExecute(result);
		if(debugEnabled) Log.d(logTag,"[CustomAsyncTask][onPostExecute] init.. ");
		try{
			if(showDelayAlert && progressDialog != null){
				if(debugEnabled) Log.d(logTag,"[progressDialog] dismiss");
				progressDialog.dismiss();
			}
			// Success needs a non-null result whose CODE entry is 200. A failed request in
			// doInBackground goes to error 903, anything else to error 904.
			if(result != null && (Integer)result[(WebUtils.RESULT_TYPE.CODE.GET())] == 200){
				if(debugEnabled) Log.d(logTag,"[CustomAsyncTask][onPostExecute] return : " + (String)result[(WebUtils.RESULT_TYPE.CONTENTS.GET())] );
				callback.complete( (String) result[(WebUtils.RESULT_TYPE.CONTENTS.GET())] );
			}else if(result != null && (Integer)result[(WebUtils.RESULT_TYPE.CODE.GET())] == 903){
				callback.error(903, (String)result[(WebUtils.RESULT_TYPE.MESSAGE.GET())]);
			}else{
				callback.error(904, "onPostExecute return complete null"); 
			}
		}catch(Exception e){
			e.printStackTrace();
			if(debugEnabled) Log.d(logTag,"[onPostExecute][error]");
			callback.error((Integer)result[(WebUtils.RESULT_TYPE.CODE.GET())], (String)result[(WebUtils.RESULT_TYPE.MESSAGE.GET())]);
		}finally{
			// The Handler is created in onPostExecute, on the UI thread. running is cleared only
			// after finishWaitMillis, and an open() within that window gets error 905.
			new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(debugEnabled) Log.d(logTag,"[handleMessage][complete]");
					running = false;
				}
			}.sendEmptyMessageDelayed(0, finishWaitMillis);
			// A second dismissal is guarded by isShowing(), in case the dismiss above already ran.
			if(showDelayAlert && progressDialog != null){
				if(progressDialog.isShowing()) { 
					if(debugEnabled) Log.d(logTag,"[progressDialog] dismiss");
					progressDialog.dismiss();
				}
			}
		}
	}

	//백그라운 작업 시작 전 콜백부분
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(debugEnabled) Log.d(logTag,"[CustomAsyncTask][onPreExecute]");
		//대기 메시지창 띄우기 설정인 경우, 디폴트 커스텀 구현
		if(showDelayAlert){
			// Built on the UI thread, so context must be able to show a dialog.
			progressDialog = new ProgressDialog(context);
			//커스텀 창으로 구현하는 옵션 설정시 디스에이블 키 입력 설정 사용불가 
			if(useCustomView){
				if(debugEnabled) Log.d(logTag,"[setOptionEnableDelayAlertCustomView]");
				// The custom callback may return null to skip showing. cancelableOnBack and
				// loadingComment are not applied on this path.
				progressDialog = callback.catchLoadingAlertCustomOption(progressDialog);
			}else{ //아닌 경우, 디폴트 팝업, 백버튼을 이용한 팝업창 종료 설명
				if(debugEnabled) Log.d(logTag,"[setOptionEnableDelayAlert]");
				progressDialog.setCancelable(cancelableOnBack);
				if(loadingComment != null && loadingComment.length() != 0) progressDialog.setMessage(loadingComment);
			}
			if(progressDialog != null) { 
				if(debugEnabled) Log.d(logTag,"[progressDialog] show");
				progressDialog.show();
			}
		}
		//프로세스 시작 부분에 대한 처리 콜백 부분
		try{ //오류 잡지않으면,doInBackground에서 멈춤 현상 발생 가능성 있음
			if(debugEnabled) Log.d(logTag,"[CustomAsyncTask][ready]");
			callback.ready();
		}catch(Exception e){
			if(debugEnabled) Log.d(logTag,"[CustomAsyncTask][ready][Exception] " + e.toString());
			// A failing ready() is reported as 902 and the dialog is closed, but doInBackground
			// still runs.
			callback.error(902, "onPreExecute fail ready : " + e.toString());
			if(progressDialog != null) progressDialog.dismiss();
		}
	}

	//인터페이스 실행, 직접 실행을 위해 외부에 노출시켜둠(단, 설정이아닌 실행을 위한목적으로만 사용권장)
	public void open(boolean initRunning){
		// Throws before anything runs when the package is rejected or LibConfig was never created.
		if(LibConfig.getIntance() == null || LibConfig.getIntance().isReject()){
			Log.e(logTag, LibConfig.ERROR_MESSAGE);
			throw new RuntimeException(LibConfig.ERROR_MESSAGE);
		}
		Log.d(logTag,"[open]");
		// initRunning true clears the running mark, but a connector runs once only: any open()
		// after the first gets error 905.
		if(initRunning) running = false;
		if(!running && getStatus() == Status.PENDING){
			running = true;
			if(waitForResult) { //result 받기 전까지 대기 상태
				try{
					Log.d(logTag,"SimpleUrlConnector Enable Exit Wait Synchronization ... excute");
					// get() blocks the calling thread until doInBackground returns. An interrupted
					// or failed wait is reported as 901.
					execute().get();
				}catch(Exception e){
					callback.error(901, "this.execute().get()");	
				}
			}else{
				Log.d(logTag,"SimpleUrlConnector ... excute");
				execute();
			}
		}else{
			callback.error(905, "... current running");
		}
	}
	
	//콜백함수 지정
	public SimpleUrlConnector setOnCallBackReturnResult(CallBackReturnResult _callback){
		callback = _callback;
		return this;
	}	
	
	//전달할 변수의 이름 리스트(key지정을  위해 필요함)
	public SimpleUrlConnector setOptionContentParameterKeyTxtList(String... _parameterKeys){
		parameterKeys = new String[_parameterKeys.length];
		// The array passed in is stored as given; the allocation above is replaced.
		parameterKeys = _parameterKeys; 
		return this;
	}

	//전달할 변수의 값 리스트(value 주입)
	public SimpleUrlConnector setOptionContentParameterValueTxtList(String... _parameterValues){
		parameterValues = new String[_parameterValues.length];
		parameterValues = _parameterValues;
		return this;
	}	

	//요청 URL 설정
	public SimpleUrlConnector setOptionContentUrlTxt(String _urlText){
		urlText = _urlText;
		return this;
	}	

	//백그라운드 작업 가로채기 설정
	public SimpleUrlConnector setOptionEnableCatchDoInBackground(){
		catchBackground = true;
		return this;
	}

	//실행지연 대기 팝업 사용 설정
	public SimpleUrlConnector setOptionEnableDelayAlert(){
		showDelayAlert = true;
		return this;
	}

	//실행지연 대기 팝업 디스에이블 키 설정(메시지 팝업에 대한 디폴트 옵션)
	public SimpleUrlConnector setOptionEnableDelayAlertBackKeyCancel(){
		cancelableOnBack = true;
		return this;
	}	

	//실행지연 대기 커스텀 팝업 사용 설정, 해당 메소드 사용시 setOptionEnableDelayAlertBackKeyCancel 설정은 사용불가
	public SimpleUrlConnector setOptionEnableDelayAlertCustomView(){
		showDelayAlert = true;
		useCustomView = true;
		return this;
	}
	
	//활성화시 result 받은 후 처리(별도 스래드를 멈추고 실행처리)
	public SimpleUrlConnector setOptionEnableExitWaitSynchronization(){
		this.waitForResult = true;
		return this;
	}
	
	//로그출력를 위한 설정
	public SimpleUrlConnector setOptionEnablePrintLog(){
		debugEnabled = true;
		return this;
	}
	
	//쿠키 전송 설정
	public SimpleUrlConnector setOptionEnableProtocalCookie(){
		useCookie = true;
		return this;
	}
	
	//post 프로토콜 설정
	public SimpleUrlConnector setOptionEnableProtocalPost(){
		usePost = true;
		return this;
	}
	
	//화면출력 대기후 종료시키기 위한 시간(default : 0.8초)
	public SimpleUrlConnector setOptionFinishWaitTime(int millisecond){
		// Delay after onPostExecute before isRunning() turns false.
		finishWaitMillis = millisecond;
		return this;
	}	
	
	//로딩 대기창 팝업 메시지 지정
	public SimpleUrlConnector setOptionLoadingAlertCommentTxt(String text){
		loadingComment = text;
		return this;
	}	
}
