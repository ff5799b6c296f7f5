/*
 * Decides on each create call whether the running app's package is on a fixed allow-list, and
 * keeps the answer in one shared instance that other library entry points read through getIntance
 * and isReject. The constructor walks the enum and stops at the first name that matches; until
 * create has run, getIntance returns null.
 */
package com.altavo.utils.Library;

import android.content.Context;

public class LibConfig {
    public static String ERROR_MESSAGE = " [reject] unknown package !!! OR null LibConfig.create !!! ";

    //생성할 클라이언트 앱 패키지 등록, 패키지명에서 ".는 _로 변환하여 추가
    private enum AllowedPackage{
        com_altavo_testbed_mms,
        co_kr_hanstory_smssender,
        com_cowithone_app_pipe,
        com_cowithone_app_heavy_equipment,
        kr_sejongr_app_damoacamp,
        com_altavo_app_adigo,
        com_service_sealove_app_clubsea,
        kr_co_takout_boombim,
        co_kr_mca_share,
        kr_co_takout_adgp,
        kr_auth_ennote_app,
        com_service_sealove_app_jonathanho,
        com_pets_petsclient,
        com_pets_petsdriver,
        kr_co_goodtire_mall,
        com_onnuri_app,
        com_altavo_androidstudio_tester,
        app_kr_mokwon_forestlodgeinfo,
        com_service_sealove_app_woorifisingclub;
    }

    public LibConfig(Context context){
        //현재 실행앱이 승인된 패키지인지 검사함
        this.context = context;
        AllowedPackage[] apps = AllowedPackage.values();
        for(AllowedPackage app : apps) {
            if (matchesPackage(app.name())){
                passed = true;
                break;
            }
        }
    }

    //싱글톤 인스턴스 생성
    public static void create(Context context){
        // The old instance is marked rejected before it is replaced, so code still holding it sees
        // isReject as true.
        if(instance != null) instance.clear();
        instance = new LibConfig(context);
    }

    //싱글톤 인스턴스 제공
    public static LibConfig getIntance(){
        return instance;
    }

    //클리어
    public void clear(){
        passed = false;
    }

    //패키지 매칭 검사
    private boolean matchesPackage(String name){
        // Every underscore in the enum name becomes a dot, so com_example_app matches the package
        // com.example.app, and a package whose own name contains an underscore can never match.
        return context.getPackageName().equals(name.toString().replace("_","."));
    }

    //패스 검사
    public boolean isPassed(){
        return passed;
    }

    //안패스 검사
    public boolean isReject(){
        return passed == false;
    }

    //멤버변수(싱글톤객체, 콘텍스, 패스유무)
    private static LibConfig instance = null;
    private Context context = null;
    private boolean passed = false;
}
