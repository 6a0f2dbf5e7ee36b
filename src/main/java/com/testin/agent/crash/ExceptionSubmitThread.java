package com.testin.agent.crash;

class ExceptionSubmitThread extends Thread {
    ExceptionSubmitThread(CrashHandler handler, int crashType, String reason, String detail) { }
}
