package com.galdarix.ubot.ui; public class ChaKongerBoundActivity extends android.app.Activity {}
