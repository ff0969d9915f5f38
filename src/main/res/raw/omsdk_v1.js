// Stand-in for the OM SDK service script (omsdk-v1.js) that native ad sessions inject: it does nothing.
