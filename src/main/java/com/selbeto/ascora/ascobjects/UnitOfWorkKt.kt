package com.selbeto.ascora.ascobjects
