// Stand-in for the OM SDK service script (omsdk-v1.js) of the domobcn build, which the BlueX SDK injects into
// its HTML ads; the stand-in OM SDK (stubs/) measures nothing, so the script only marks that it was injected.
window.omidSessionInterface = window.omidSessionInterface || {injectedBy: "bx_omsdk"};
