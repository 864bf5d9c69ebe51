package com.dalrotia.selenium.utils.annotations.teams;

import com.dalrotia.selenium.utils.annotations.EnumValue;


public enum TeamList {

    @EnumValue("R_D_PAYMENTS")
    R_D_PAYMENTS

    ,@EnumValue("R_D_QA")
    R_D_QA

    ,@EnumValue("R_D_WEB-UI")
    R_D_WEB_UI
}